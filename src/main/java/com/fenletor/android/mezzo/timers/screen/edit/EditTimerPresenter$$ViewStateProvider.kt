package com.fenletor.android.mezzo.timers.screen.edit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `EditTimerPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `EditTimerView$$State`()
	}
}
