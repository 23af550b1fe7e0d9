/*
 * Stands in for the attached views. Each processAction call is wrapped in a command, recorded,
 * forwarded to every attached view, and kept for views that attach later. All commands share the
 * "processAction" tag, so AddToEndSingleStrategy keeps only the newest one.
 */
package com.fenletor.android.mezzo.scenes.sorting

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `ScenesSortingView$$State` : MvpViewState<ScenesSortingView>(), ScenesSortingView {

	override fun processAction(action: ScenesSortingAction) {
		ProcessActionCommand(action).let {
			viewCommands.beforeApply(it)
			// beforeApply has already recorded the command, so an action sent while no view is
			// attached is still replayed later.
			if (hasNotView()) return
			views.forEach { view ->
				view.processAction(action)
			}
			viewCommands.afterApply(it)
		}
	}
	inner class ProcessActionCommand internal constructor(val action: ScenesSortingAction) :
		ViewCommand<ScenesSortingView>("processAction", AddToEndSingleStrategy::class.java) {
		override fun apply(view: ScenesSortingView) {
			view.processAction(action)
		}
	}
}
