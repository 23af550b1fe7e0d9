package com.fenletor.android.mezzo.scenes.screens.create.action

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `CreateActionPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `CreateActionView$$State`()
	}
}
