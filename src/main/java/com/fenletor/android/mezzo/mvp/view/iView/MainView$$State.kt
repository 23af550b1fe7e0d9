/*
 * Records each MainView call as a Command in viewCommands and runs it on the attached views. Every
 * call is one-shot except showProgress, which is kept under AddToEndSingleStrategy for a view that
 * attaches later.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.model.Mezzo
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    /**
     * The command is recorded before the view check; with no view attached, the early return skips
     * afterApply, so a one-shot call such as syncAll waits for the next view.
     */
    private fun run(command: ViewCommand<MainView>) {
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            command.apply(view)
        }
        viewCommands.afterApply(command)
    }

    override fun showAddMezzoDialog() = run(Command("showAddMezzoDialog", OneExecutionStateStrategy::class.java) { it.showAddMezzoDialog() })

    override fun showSelectMezzoDialog(mezzoList: List<Mezzo>) =
        run(Command("showSelectMezzoDialog", OneExecutionStateStrategy::class.java) { it.showSelectMezzoDialog(mezzoList) })

    override fun checkPermissionsForGeofences() =
        run(Command("checkPermissionsForGeofences", OneExecutionStateStrategy::class.java) { it.checkPermissionsForGeofences() })

    /**
     * The command holds the onDataSynced callback until a view runs it.
     */
    override fun syncAll(onDataSynced: () -> Unit) = run(Command("syncAll", OneExecutionStateStrategy::class.java) { it.syncAll(onDataSynced) })

    override fun showProgress(isShow: Boolean) = run(Command("showProgress", AddToEndSingleStrategy::class.java) { it.showProgress(isShow) })

    /**
     * This is a nested rather than inner class, so it keeps no reference to the view state and
     * stores only the action lambda.
     */
    private class Command(
        tag: String,
        strategy: Class<out StateStrategy>,
        private val action: (MainView) -> Unit
    ) : ViewCommand<MainView>(tag, strategy) {
        override fun apply(view: MainView) = action(view)
    }
}
