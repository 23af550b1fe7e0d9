/*
 * Implements EditTimerView for the presenter. Each call becomes a command object that is recorded
 * in viewCommands by its strategy and then applied to every attached view. render uses
 * AddToEndSingleStrategy, so only the latest model is kept and replayed to a view that attaches
 * later. The other four commands use SkipStrategy and are lost when no view is attached.
 */
package com.fenletor.android.mezzo.timers.screen.edit

import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.timers.model.dto.EditTimerModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The view state of EditTimerView as Moxy's processor writes it: each call is recorded with its
 * strategy and passed on to the attached views.
 */
class `EditTimerView$$State` : MvpViewState<EditTimerView>(), EditTimerView {

	override fun render(model: EditTimerModel) {
		RenderCommand(model).let {
			// Recording comes before the no-view check, so a render issued while detached is still
			// kept for replay.
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.render(model)
			}
			// Lets the strategy act on the queue after the views have received the command.
			viewCommands.afterApply(it)
		}
	}

	inner class RenderCommand internal constructor(val model: EditTimerModel) :
		ViewCommand<EditTimerView>("render", AddToEndSingleStrategy::class.java) {
		/**
		 * Used when the recorded command is replayed to a view that attaches later.
		 */
		override fun apply(view: EditTimerView) {
			view.render(model)
		}
	}

	override fun openDurationDialog(bundle: TimeBundle) {
		OpenDurationDialogCommand(bundle).let {
			viewCommands.beforeApply(it)
			// SkipStrategy keeps nothing, so a duration dialog requested while no view is attached
			// is never opened.
			if (hasNotView()) return
			views.forEach { view ->
				view.openDurationDialog(bundle)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class OpenDurationDialogCommand internal constructor(val bundle: TimeBundle) :
		ViewCommand<EditTimerView>("openDurationDialog", SkipStrategy::class.java) {
		override fun apply(view: EditTimerView) {
			view.openDurationDialog(bundle)
		}
	}

	override fun finishFragment() {
		FinishFragmentCommand().let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.finishFragment()
			}
			viewCommands.afterApply(it)
		}
	}

	inner class FinishFragmentCommand internal constructor() :
		ViewCommand<EditTimerView>("finishFragment", SkipStrategy::class.java) {
		override fun apply(view: EditTimerView) {
			view.finishFragment()
		}
	}

	override fun showWarning(message: Int) {
		ShowWarningCommand(message).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showWarning(message)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowWarningCommand internal constructor(val message: Int) :
		ViewCommand<EditTimerView>("showWarning", SkipStrategy::class.java) {
		override fun apply(view: EditTimerView) {
			view.showWarning(message)
		}
	}

	/**
	 * As with showWarning, a message sent while no view is attached is dropped.
	 */
	override fun showMessage(message: Int) {
		ShowMessageCommand(message).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showMessage(message)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowMessageCommand internal constructor(val message: Int) :
		ViewCommand<EditTimerView>("showMessage", SkipStrategy::class.java) {
		override fun apply(view: EditTimerView) {
			view.showMessage(message)
		}
	}
}
