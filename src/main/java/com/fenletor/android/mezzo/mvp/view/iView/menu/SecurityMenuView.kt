/*
 * Declares the calls a presenter makes on the security menu screen.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import com.fenletor.android.mezzo.mvp.presenter.menu.security.SecurityMenuUiState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Under AddToEndSingleStrategy each method keeps only its latest call queued, so a view that
 * attaches later gets the newest value of each.
 */
@StateStrategyType(AddToEndSingleStrategy::class) interface SecurityMenuView : MvpView {
	public fun showError(message: UiText)

	public fun showProgress(isInProgress: Boolean)

	public fun setZonesNumber(number: String)

	public fun syncAll(doOnTerminate: () -> Unit)

	public fun setUiState(uiState: SecurityMenuUiState)
}
