/*
 * Stands between the presenter and AdjustDurationView: each call becomes a command that the
 * command queue handles by its strategy, then runs on every attached view. render uses
 * AddToEndSingleStrategy, so a view attached later gets the latest duration. showDurationDialog
 * uses SkipStrategy, so it reaches only the views attached at that moment.
 */
package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The view state of AdjustDurationView as Moxy's processor writes it: each call is recorded with
 * its strategy and passed on to the attached views.
 */
class `AdjustDurationView$$State` : MvpViewState<AdjustDurationView>(), AdjustDurationView {

	override fun render(duration: MezzoDuration) {
		RenderCommand(duration).let {
			viewCommands.beforeApply(it)
			// With no view attached, the call returns here after beforeApply has already queued
			// the command by its strategy, so afterApply does not run.
			if (hasNotView()) return
			views.forEach { view ->
				view.render(duration)
			}
			viewCommands.afterApply(it)
		}
	}

	override fun showDurationDialog(time: TimeBundle) {
		ShowDurationDialogCommand(time).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showDurationDialog(time)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class RenderCommand internal constructor(val duration: MezzoDuration) :
		ViewCommand<AdjustDurationView>("render", AddToEndSingleStrategy::class.java) {
		override fun apply(view: AdjustDurationView) {
			view.render(duration)
		}
	}

	inner class ShowDurationDialogCommand internal constructor(val time: TimeBundle) :
		ViewCommand<AdjustDurationView>("showDurationDialog", SkipStrategy::class.java) {
		override fun apply(view: AdjustDurationView) {
			view.showDurationDialog(time)
		}
	}
}
