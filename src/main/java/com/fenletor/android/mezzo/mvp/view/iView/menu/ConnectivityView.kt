/*
 * Lists the calls the connectivity menu screen receives. The UI state, whether swipe refresh is
 * enabled, the router progress dialog and its seconds counter are AddToEndSingle, state for a view
 * that attaches later. Errors are OneExecution, with one overload for plain text and one for
 * UiText.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import com.fenletor.android.mezzo.mvp.presenter.menu.ConnectivityUiState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ConnectivityView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUiState(uiState: ConnectivityUiState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSwipeRefreshViewEnabled(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun enableRouterProgressDialog(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRouterProgressDialogTimer(seconds: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: UiText)
}
