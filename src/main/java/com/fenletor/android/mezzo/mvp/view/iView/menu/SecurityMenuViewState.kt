/*
 * Passes each SecurityMenuView call on to every attached view and also records it as a command for
 * views that attach later. Each method wraps its arguments in a matching inner command and gives
 * it to viewCommands before touching any view, then calls the views directly. The command's apply
 * method makes the same call again when the queue is replayed. Every command uses
 * AddToEndSingleStrategy, so the queue holds at most one per method.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import com.fenletor.android.mezzo.mvp.presenter.menu.security.SecurityMenuUiState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

public open class `SecurityMenuView$$State` : MvpViewState<SecurityMenuView>(), SecurityMenuView {
	override fun showError(message: UiText) {
		val command: ViewCommand<SecurityMenuView> = ShowErrorCommand(message)
		// beforeApply runs first so the command is queued even when no view is attached; a second
		// showError call replaces the older queued message.
		viewCommands.beforeApply(command)

		// With no view attached the method stops here and afterApply is skipped; the queued
		// command delivers the message later.
		if (hasNotView()) return

		for (view in views) {
			view.showError(message)
		}

		viewCommands.afterApply(command)
	}

	override fun showProgress(isInProgress: Boolean) {
		val command: ViewCommand<SecurityMenuView> = ShowProgressCommand(isInProgress)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.showProgress(isInProgress)
		}

		viewCommands.afterApply(command)
	}

	override fun setZonesNumber(number: String) {
		val command: ViewCommand<SecurityMenuView> = SetZonesNumberCommand(number)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.setZonesNumber(number)
		}

		viewCommands.afterApply(command)
	}

	override fun syncAll(doOnTerminate: () -> Unit) {
		// The callback is stored in the command, so a view that attaches later receives this same
		// doOnTerminate lambda on replay.
		val command: ViewCommand<SecurityMenuView> = SyncAllCommand(doOnTerminate)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.syncAll(doOnTerminate)
		}

		viewCommands.afterApply(command)
	}

	override fun setUiState(uiState: SecurityMenuUiState) {
		val command: ViewCommand<SecurityMenuView> = SetUiStateCommand(uiState)
		viewCommands.beforeApply(command)

		if (hasNotView()) return

		for (view in views) {
			view.setUiState(uiState)
		}

		viewCommands.afterApply(command)
	}

	/**
	 * Holds the message so apply can repeat showError on a view that attaches after the original
	 * call.
	 */
	inner class ShowErrorCommand(
		public val message: UiText
	) : ViewCommand<SecurityMenuView>("showError", AddToEndSingleStrategy::class.java) {
		override fun apply(view: SecurityMenuView) {
			view.showError(message)
		}
	}

	inner class ShowProgressCommand(
		public val isInProgress: Boolean
	) : ViewCommand<SecurityMenuView>("showProgress", AddToEndSingleStrategy::class.java) {
		override fun apply(view: SecurityMenuView) {
			view.showProgress(isInProgress)
		}
	}

	inner class SetZonesNumberCommand(
		public val number: String
	) : ViewCommand<SecurityMenuView>("setZonesNumber", AddToEndSingleStrategy::class.java) {
		override fun apply(view: SecurityMenuView) {
			view.setZonesNumber(number)
		}
	}

	inner class SyncAllCommand(
		public val doOnTerminate: () -> Unit
	) : ViewCommand<SecurityMenuView>("syncAll", AddToEndSingleStrategy::class.java) {
		override fun apply(view: SecurityMenuView) {
			view.syncAll(doOnTerminate)
		}
	}

	/**
	 * Keeps the latest SecurityMenuUiState; replaying it restores the whole screen state on a
	 * recreated view in one call.
	 */
	inner class SetUiStateCommand(
		public val uiState: SecurityMenuUiState
	) : ViewCommand<SecurityMenuView>("setUiState", AddToEndSingleStrategy::class.java) {
		override fun apply(view: SecurityMenuView) {
			view.setUiState(uiState)
		}
	}
}
