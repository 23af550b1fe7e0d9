/*
 * Gives the presenter the view state object that stores and replays the commands it sends to its
 * views.
 */
package com.fenletor.android.mezzo.scenes.sorting

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ScenesSortingPresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		return `ScenesSortingView$$State`()
	}

}
