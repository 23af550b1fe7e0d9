package com.fenletor.android.mezzo.scenes.screens.create.action

import com.fenletor.android.mezzo.scenes.element.SceneAction
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * The view state of CreateActionView as Moxy's processor writes it: each call is recorded with its
 * strategy and passed on to the attached views.
 */
class `CreateActionView$$State` : MvpViewState<CreateActionView>(), CreateActionView {

	override fun renderActionChanges(action: SceneAction) {
		RenderActionChangesCommand(action).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.renderActionChanges(action)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class RenderActionChangesCommand internal constructor(val action: SceneAction) :
		ViewCommand<CreateActionView>("renderActionChanges", AddToEndSingleStrategy::class.java) {
		override fun apply(view: CreateActionView) {
			view.renderActionChanges(action)
		}
	}
}
