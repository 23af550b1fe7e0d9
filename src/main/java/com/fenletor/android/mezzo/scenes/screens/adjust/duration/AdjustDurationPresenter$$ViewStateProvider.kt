package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `AdjustDurationPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `AdjustDurationView$$State`()
	}
}
