/*
 * Relays the presenter's processAction and hideProgressDialog calls to the Z-Wave info view. Each
 * call is first recorded as a Moxy command, so a call made while detached reaches the view on its
 * next attach.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state Moxy's processor generates for IZWaveInfoView.
 */
class `IZWaveInfoView$$State` : MvpViewState<IZWaveInfoView>(), IZWaveInfoView {

	override fun processAction(action: ZWaveInfoAction) {
		apply(ProcessActionCommand(action)) { it.processAction(action) }
	}

	override fun hideProgressDialog() {
		apply(HideProgressDialogCommand()) { it.hideProgressDialog() }
	}

	/**
	 * Shared by both calls: beforeApply queues the command per its strategy, and with no view it
	 * returns early, leaving it queued. After every view has run it, afterApply lets the strategy
	 * drop it.
	 */
	private fun apply(command: ViewCommand<IZWaveInfoView>, block: (IZWaveInfoView) -> Unit) {
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach(block)
		viewCommands.afterApply(command)
	}

	inner class ProcessActionCommand internal constructor(val action: ZWaveInfoAction) :
		ViewCommand<IZWaveInfoView>("processAction", OneExecutionStateStrategy::class.java) {
		override fun apply(view: IZWaveInfoView) = view.processAction(action)
	}

	inner class HideProgressDialogCommand internal constructor() :
		ViewCommand<IZWaveInfoView>("hideProgressDialog", OneExecutionStateStrategy::class.java) {
		override fun apply(view: IZWaveInfoView) = view.hideProgressDialog()
	}
}
