package com.fenletor.android.mezzo.scenes.screens.review

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object on every call.
 */
class `SceneReviewPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `SceneReviewView$$State`()
	}
}
