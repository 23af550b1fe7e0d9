/*
 * Stands between the presenter and the TWR info view: each processAction call is recorded as a
 * command and forwarded to every attached view.
 */
package com.fenletor.android.mezzo.devicesInfo.twrInfo

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state Moxy's processor generates for ITwrInfoView.
 */
class `ITwrInfoView$$State` : MvpViewState<ITwrInfoView>(), ITwrInfoView {

	override fun processAction(action: TwrInfoAction) {
		val command = ProcessActionCommand(action)
		viewCommands.beforeApply(command)
		// With no view attached it returns before afterApply, so the command stays queued and is
		// applied on the next attach.
		if (hasNotView()) return
		views.forEach { it.processAction(action) }
		viewCommands.afterApply(command)
	}

	inner class ProcessActionCommand internal constructor(val action: TwrInfoAction) :
		ViewCommand<ITwrInfoView>("processAction", OneExecutionStateStrategy::class.java) {
		override fun apply(view: ITwrInfoView) = view.processAction(action)
	}
}
