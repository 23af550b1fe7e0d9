/*
 * Records each IFactoryDefaultView call as a command in viewCommands and applies it to the
 * attached views. setUiState, showProgress, hideProgress and updateRemainSeconds are
 * AddToEndSingleStrategy commands kept for a later view. The error, the confirmation, both long
 * messages and finishResetAll are OneExecutionStateStrategy commands that leave the state once
 * shown.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.FactoryDefaultUiState

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `IFactoryDefaultView$$State` : MvpViewState<IFactoryDefaultView>(), IFactoryDefaultView {
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (IFactoryDefaultView) -> Unit) {
        val command = object : ViewCommand<IFactoryDefaultView>(tag, strategy) {
            override fun apply(view: IFactoryDefaultView) = action(view)
        }
        // The command is recorded first, so no call is lost while the view is detached; the early
        // return skips afterApply, so a pending finishResetAll or dialog waits for the next view.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setUiState(uiState: FactoryDefaultUiState) =
        run("setUiState", AddToEndSingleStrategy::class.java) { it.setUiState(uiState) }

    override fun showProgress(messageResId: Int) =
        run("showProgress", AddToEndSingleStrategy::class.java) { it.showProgress(messageResId) }

    override fun hideProgress() =
        run("hideProgress", AddToEndSingleStrategy::class.java) { it.hideProgress() }

    override fun updateRemainSeconds(seconds: Int) =
        run("updateRemainSeconds", AddToEndSingleStrategy::class.java) { it.updateRemainSeconds(seconds) }

    /**
     * The command holds the onOkClicked callback until a view runs it.
     */
    override fun showError(message: Int, onOkClicked: () -> Unit) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(message, onOkClicked) }

    override fun showConfirmationDialog(messageResId: Int, onOkClicked: () -> Unit) =
        run("showConfirmationDialog", OneExecutionStateStrategy::class.java) { it.showConfirmationDialog(messageResId, onOkClicked) }

    override fun showLongMessage(messageResId: Int) =
        run("showLongMessage", OneExecutionStateStrategy::class.java) { it.showLongMessage(messageResId) }

    /**
     * This overload shares the tag showLongMessage with the resource-id overload.
     */
    override fun showLongMessage(message: String) =
        run("showLongMessage", OneExecutionStateStrategy::class.java) { it.showLongMessage(message) }

    override fun finishResetAll() =
        run("finishResetAll", OneExecutionStateStrategy::class.java) { it.finishResetAll() }
}
