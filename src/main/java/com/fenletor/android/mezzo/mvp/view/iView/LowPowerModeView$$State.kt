/*
 * Both LowPowerModeView calls are one-shot commands: each is recorded, run on the attached views,
 * and then dropped by OneExecutionStateStrategy.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `LowPowerModeView$$State` : MvpViewState<LowPowerModeView>(), LowPowerModeView {
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (LowPowerModeView) -> Unit) {
        val command = object : ViewCommand<LowPowerModeView>(tag, strategy) {
            override fun apply(view: LowPowerModeView) = action(view)
        }
        viewCommands.beforeApply(command)
        // With no view attached, the return skips afterApply, so a pending error dialog or finish
        // is kept and delivered when a view attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun showErrorDialog(message: String) =
        run("showErrorDialog", OneExecutionStateStrategy::class.java) { it.showErrorDialog(message) }

    override fun finish() =
        run("finish", OneExecutionStateStrategy::class.java) { it.finish() }
}
