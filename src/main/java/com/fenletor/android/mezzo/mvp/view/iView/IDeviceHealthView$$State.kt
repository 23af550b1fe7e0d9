/*
 * Records each IDeviceHealthView call as a command in viewCommands and runs it on every attached
 * view. The device list and the progress start and stop are kept under AddToEndSingleStrategy,
 * while errors use OneExecutionStateStrategy.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `IDeviceHealthView$$State` : MvpViewState<IDeviceHealthView>(), IDeviceHealthView {
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (IDeviceHealthView) -> Unit) {
        val command = object : ViewCommand<IDeviceHealthView>(tag, strategy) {
            override fun apply(view: IDeviceHealthView) = action(view)
        }
        // beforeApply runs even with no view attached, so the command is stored; the early return
        // skips afterApply, so a one-shot error stays queued for the next view that attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setDevices(devices: List<DiagnosticStatusDto>) =
        run("setDevices", AddToEndSingleStrategy::class.java) { it.setDevices(devices) }

    override fun startProgress() =
        run("startProgress", AddToEndSingleStrategy::class.java) { it.startProgress() }

    override fun stopProgress() =
        run("stopProgress", AddToEndSingleStrategy::class.java) { it.stopProgress() }

    override fun showError(error: String) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(error) }
}
