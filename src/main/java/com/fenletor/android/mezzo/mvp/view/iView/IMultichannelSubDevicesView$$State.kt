/*
 * Implements IMultichannelSubDevicesView with one named ViewCommand class per method. Each call
 * builds its command, and run records the command in viewCommands and applies it to every attached
 * view. The sub-device list and the UI state are AddToEndSingleStrategy commands kept for a later
 * view; showError, openEditDeviceScreen and finish are OneExecutionStateStrategy commands that run
 * once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDeviceChange
import com.fenletor.android.mezzo.mvp.presenter.MultichannelSubDevicesState
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import java.util.ArrayList

class `IMultichannelSubDevicesView$$State` : MvpViewState<IMultichannelSubDevicesView>(), IMultichannelSubDevicesView {

    /**
     * beforeApply runs first, so a call made with no view attached is stored; returning early
     * skips afterApply, so a one-shot command such as finish stays until a view attaches.
     */
    private fun run(command: ViewCommand<IMultichannelSubDevicesView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) command.apply(view)
        viewCommands.afterApply(command)
    }

    override fun setSubDevices(devices: List<SubDeviceDto>) = run(SetSubDevicesCommand(devices))

    override fun showError() = run(ShowErrorCommand())

    override fun openEditDeviceScreen(id: Long, change: MultichannelSubDeviceChange?) =
        run(OpenEditDeviceScreenCommand(id, change))

    override fun finish(changes: ArrayList<MultichannelSubDeviceChange>) = run(FinishCommand(changes))

    override fun setState(uiState: MultichannelSubDevicesState) = run(SetStateCommand(uiState))

    /**
     * These are inner classes, so each command holds a reference to this view state as well as its
     * arguments.
     */
    inner class SetSubDevicesCommand(val devices: List<SubDeviceDto>) :
        ViewCommand<IMultichannelSubDevicesView>("setSubDevices", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IMultichannelSubDevicesView) = view.setSubDevices(devices)
    }

    inner class ShowErrorCommand :
        ViewCommand<IMultichannelSubDevicesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: IMultichannelSubDevicesView) = view.showError()
    }

    inner class OpenEditDeviceScreenCommand(val id: Long, val change: MultichannelSubDeviceChange?) :
        ViewCommand<IMultichannelSubDevicesView>("openEditDeviceScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: IMultichannelSubDevicesView) = view.openEditDeviceScreen(id, change)
    }

    /**
     * finish takes an ArrayList, matching the interface, and the command holds that same list
     * instance until it is applied.
     */
    inner class FinishCommand(val changes: ArrayList<MultichannelSubDeviceChange>) :
        ViewCommand<IMultichannelSubDevicesView>("finish", OneExecutionStateStrategy::class.java) {
        override fun apply(view: IMultichannelSubDevicesView) = view.finish(changes)
    }

    inner class SetStateCommand(val uiState: MultichannelSubDevicesState) :
        ViewCommand<IMultichannelSubDevicesView>("setState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IMultichannelSubDevicesView) = view.setState(uiState)
    }
}
