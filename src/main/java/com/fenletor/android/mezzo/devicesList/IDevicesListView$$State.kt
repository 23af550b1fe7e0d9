/*
 * Records each view call as a Moxy command and forwards it to every attached view, so a view that
 * attaches later gets the kept commands. Each IDevicesListView method wraps its argument in a
 * command whose strategy decides what is kept: only the newest state, or a side effect run once.
 */
package com.fenletor.android.mezzo.devicesList

import com.fenletor.android.mezzo.devicesList.model.DeviceListState
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * The view state Moxy's processor generates for IDevicesListView.
 */
class `IDevicesListView$$State` : MvpViewState<IDevicesListView>(), IDevicesListView {

	override fun setState(state: DeviceListState) {
		apply(SetStateCommand(state)) { it.setState(state) }
	}

	override fun processSideEffect(sideEffect: IDevicesListView.SideEffect) {
		apply(ProcessSideEffectCommand(sideEffect)) { it.processSideEffect(sideEffect) }
	}

	/**
	 * beforeApply runs before the no-view check, so the command is queued under its strategy even
	 * with no view attached. afterApply runs only after delivery to attached views; under
	 * OneExecutionStateStrategy that is when the side effect leaves the queue.
	 */
	private fun apply(command: ViewCommand<IDevicesListView>, block: (IDevicesListView) -> Unit) {
		viewCommands.beforeApply(command)
		if (hasNotView()) return
		views.forEach(block)
		viewCommands.afterApply(command)
	}

	inner class SetStateCommand internal constructor(val state: DeviceListState) :
		ViewCommand<IDevicesListView>("setState", AddToEndSingleStrategy::class.java) {
		override fun apply(view: IDevicesListView) = view.setState(state)
	}

	inner class ProcessSideEffectCommand internal constructor(val sideEffect: IDevicesListView.SideEffect) :
		ViewCommand<IDevicesListView>("processSideEffect", OneExecutionStateStrategy::class.java) {
		override fun apply(view: IDevicesListView) = view.processSideEffect(sideEffect)
	}
}
