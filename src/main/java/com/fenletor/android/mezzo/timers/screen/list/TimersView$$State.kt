/*
 * Implements TimersView for the presenter by turning each call into a command, which viewCommands
 * records according to its strategy and which is then applied to every attached view. Only render
 * and showOrHideCheckTimerDialog use AddToEndSingleStrategy, so a view attaching later receives
 * the latest list state and the latest show or hide flag. The eight other commands use
 * SkipStrategy and reach only the views attached at the moment of the call.
 */
package com.fenletor.android.mezzo.timers.screen.list

import com.fenletor.android.mezzo.timers.model.dto.TimersViewModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * The view state of TimersView as Moxy's processor writes it: each call is recorded with its
 * strategy and passed on to the attached views.
 */
class `TimersView$$State` : MvpViewState<TimersView>(), TimersView {

	override fun render(viewModel: TimersViewModel) {
		RenderCommand(viewModel).let {
			// beforeApply runs before the no-view check, so render is stored even while detached.
			// AddToEndSingleStrategy replaces any earlier render in the queue.
			viewCommands.beforeApply(it)
			// Returning here skips afterApply as well as the views.
			if (hasNotView()) return
			views.forEach { view ->
				view.render(viewModel)
			}
			viewCommands.afterApply(it)
		}
	}

	/**
	 * Holds the model, so a replay to a newly attached view renders the same state.
	 */
	inner class RenderCommand internal constructor(val viewModel: TimersViewModel) :
		ViewCommand<TimersView>("render", AddToEndSingleStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.render(viewModel)
		}
	}

	override fun stopRefreshing() {
		StopRefreshingCommand().let {
			viewCommands.beforeApply(it)
			// A stop of the refresh indicator issued while detached is not kept, so a view
			// attaching later does not receive it.
			if (hasNotView()) return
			views.forEach { view ->
				view.stopRefreshing()
			}
			viewCommands.afterApply(it)
		}
	}

	inner class StopRefreshingCommand internal constructor() :
		ViewCommand<TimersView>("stopRefreshing", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.stopRefreshing()
		}
	}

	override fun moveToEditing(number: Int) {
		MoveToEditingCommand(number).let {
			viewCommands.beforeApply(it)
			// A navigation request made with no view attached is dropped rather than replayed, so
			// the edit screen for that number is not opened later.
			if (hasNotView()) return
			views.forEach { view ->
				view.moveToEditing(number)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class MoveToEditingCommand internal constructor(val number: Int) :
		ViewCommand<TimersView>("moveToEditing", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.moveToEditing(number)
		}
	}

	override fun showOkWarning(messageRes: Int) {
		ShowOkWarningCommand(messageRes).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showOkWarning(messageRes)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowOkWarningCommand internal constructor(val messageRes: Int) :
		ViewCommand<TimersView>("showOkWarning", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showOkWarning(messageRes)
		}
	}

	override fun showOkCancelWarning(messageRes: Int, onPositive: () -> Unit) {
		// The onPositive callback is passed to each view as given, and SkipStrategy does not store
		// the command that holds it.
		ShowOkCancelWarningCommand(messageRes, onPositive).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showOkCancelWarning(messageRes, onPositive)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowOkCancelWarningCommand internal constructor(val messageRes: Int, val onPositive: () -> Unit) :
		ViewCommand<TimersView>("showOkCancelWarning", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showOkCancelWarning(messageRes, onPositive)
		}
	}

	override fun showError(messageRes: Int) {
		ShowErrorCommand(messageRes).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showError(messageRes)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowErrorCommand internal constructor(val messageRes: Int) :
		ViewCommand<TimersView>("showError", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showError(messageRes)
		}
	}

	/**
	 * Unlike showError, which takes a resource number, this passes a ready string.
	 */
	override fun showStringError(message: String) {
		ShowStringErrorCommand(message).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showStringError(message)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowStringErrorCommand internal constructor(val message: String) :
		ViewCommand<TimersView>("showStringError", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showStringError(message)
		}
	}

	override fun showToast(message: String) {
		ShowToastCommand(message).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showToast(message)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowToastCommand internal constructor(val message: String) :
		ViewCommand<TimersView>("showToast", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showToast(message)
		}
	}

	override fun showStartedTimerDialog(number: Int) {
		ShowStartedTimerDialogCommand(number).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showStartedTimerDialog(number)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowStartedTimerDialogCommand internal constructor(val number: Int) :
		ViewCommand<TimersView>("showStartedTimerDialog", SkipStrategy::class.java) {
		override fun apply(view: TimersView) {
			view.showStartedTimerDialog(number)
		}
	}

	/**
	 * needToShow true asks the views to show the dialog and false to hide it.
	 * AddToEndSingleStrategy keeps only the last of these, so after a show and then a hide, a view
	 * attaching later gets just the hide.
	 */
	override fun showOrHideCheckTimerDialog(needToShow: Boolean) {
		ShowOrHideCheckTimerDialogCommand(needToShow).let {
			viewCommands.beforeApply(it)
			if (hasNotView()) return
			views.forEach { view ->
				view.showOrHideCheckTimerDialog(needToShow)
			}
			viewCommands.afterApply(it)
		}
	}

	inner class ShowOrHideCheckTimerDialogCommand internal constructor(val needToShow: Boolean) :
		ViewCommand<TimersView>("showOrHideCheckTimerDialog", AddToEndSingleStrategy::class.java) {
		/**
		 * Applied on replay as well as on direct calls.
		 */
		override fun apply(view: TimersView) {
			view.showOrHideCheckTimerDialog(needToShow)
		}
	}
}
