/*
 * Screen contract: the presenter drives the screen through a single processAction method that
 * takes one action.
 */
package com.fenletor.android.mezzo.scenes.sorting

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ScenesSortingView : MvpView {
	fun processAction(action: ScenesSortingAction)
}
