/*
 * Turns each HardwareSettingsView call into a command that viewCommands records and the attached
 * views run. setUiState, startSync and stopSync are kept under AddToEndSingleStrategy, while
 * showError is one-shot.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.HardwareUiState

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `HardwareSettingsView$$State` : MvpViewState<HardwareSettingsView>(), HardwareSettingsView {
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (HardwareSettingsView) -> Unit) {
        val command = object : ViewCommand<HardwareSettingsView>(tag, strategy) {
            override fun apply(view: HardwareSettingsView) = action(view)
        }
        // The command is stored before the view check, so a call made with no view attached waits
        // in the state; afterApply is then skipped, which keeps a one-shot showError until a view
        // attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setUiState(uiState: HardwareUiState) =
        run("setUiState", AddToEndSingleStrategy::class.java) { it.setUiState(uiState) }

    override fun startSync() =
        run("startSync", AddToEndSingleStrategy::class.java) { it.startSync() }

    override fun stopSync() =
        run("stopSync", AddToEndSingleStrategy::class.java) { it.stopSync() }

    override fun showError(msg: String) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(msg) }
}
