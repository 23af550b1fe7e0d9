/*
 * Declares a web-view screen's contract: page-load and connectivity callbacks as actions, a reload
 * effect, and two progress flags.
 */
package com.fenletor.android.mezzo.mvi.mvi

sealed interface BaseWebViewAction {
    /** Pulled to refresh. */
    object Refresh : BaseWebViewAction
    object PageFirstLoadStarted : BaseWebViewAction
    object PageFinished : BaseWebViewAction
    object NoInternetCallback : BaseWebViewAction
}

sealed interface BaseWebViewEffect {
    /** Load the page again. */
    object Refresh : BaseWebViewEffect
}

data class BaseWebViewState(
    val isSwipeRefreshing: Boolean,
    val isProgressVisible: Boolean,
)
