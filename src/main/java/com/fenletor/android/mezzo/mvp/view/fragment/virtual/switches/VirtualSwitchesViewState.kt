/*
 * Implements VirtualSwitchesView as a Moxy view state that sits between the presenter and attached
 * views. Each call wraps its arguments in a command and gives it to the command queue before and
 * after applying it. In between, it forwards the call straight to every attached view. Each
 * command's strategy decides what is replayed when a view attaches later.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.virtual.switches

import com.fenletor.android.mezzo.model.VirtualSwitch
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `VirtualSwitchesView$$State` : MvpViewState<VirtualSwitchesView>(), VirtualSwitchesView {
    override fun changeDataSet(switches: List<VirtualSwitch>) {
        val command: ViewCommand<VirtualSwitchesView> =
            ChangeDataSetCommand(
                switches
            )
        viewCommands.beforeApply(command)
        // With no view attached the command stays queued after beforeApply, so a view that
        // attaches later receives it from the queue instead.
        if (hasNotView()) return
        for (view in views!!) {
            view.changeDataSet(switches)
        }
        // afterApply lets the strategy drop the command once views have received it; for the
        // one-execution commands below this stops them from replaying.
        viewCommands.afterApply(command)
    }

    inner class ChangeDataSetCommand(val switches: List<VirtualSwitch>) :
        ViewCommand<VirtualSwitchesView>("changeDataSet", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VirtualSwitchesView) {
            view.changeDataSet(switches)
        }
    }

    override fun hideProgress() {
        val command: ViewCommand<VirtualSwitchesView> =
            HideProgressCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views!!) {
            view.hideProgress()
        }
        viewCommands.afterApply(command)
    }

    inner class HideProgressCommand :
        ViewCommand<VirtualSwitchesView>("hideProgress", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VirtualSwitchesView) {
            view.hideProgress()
        }
    }

    override fun showError(message: Int) {
        val command: ViewCommand<VirtualSwitchesView> =
            ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views!!) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: Int) :
        ViewCommand<VirtualSwitchesView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VirtualSwitchesView) {
            view.showError(message)
        }
    }
}
