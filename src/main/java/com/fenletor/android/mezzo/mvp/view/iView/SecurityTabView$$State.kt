/*
 * Implements SecurityTabView over Moxy's MvpViewState. Every method funnels through run, with its
 * own name as tag and the strategy class that its interface annotation names, so the annotations
 * and these calls must be changed together.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `SecurityTabView$$State` : MvpViewState<SecurityTabView>(), SecurityTabView {
    /**
     * The command is built first because beforeApply needs it to record the call even when no view
     * is attached. Its apply repeats action, so a later replay calls the same method.
     */
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (SecurityTabView) -> Unit) {
        val command = object : ViewCommand<SecurityTabView>(tag, strategy) {
            override fun apply(view: SecurityTabView) = action(view)
        }
        viewCommands.beforeApply(command)
        // With no view, the call stays only in the recorded commands and afterApply is skipped, so
        // a one-time command remains pending for the next view.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setState(state: SecurityTabState) =
        run("setState", AddToEndSingleStrategy::class.java) { it.setState(state) }

    override fun showPanicDialog(isShown: Boolean) =
        run("showPanicDialog", AddToEndSingleStrategy::class.java) { it.showPanicDialog(isShown) }

    override fun updatePanicTimer(seconds: Long) =
        run("updatePanicTimer", AddToEndSingleStrategy::class.java) { it.updatePanicTimer(seconds) }

    override fun showError(message: UiText) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(message) }

    override fun showSentMessage(code: String) =
        run("showSentMessage", OneExecutionStateStrategy::class.java) { it.showSentMessage(code) }

    override fun panicClicked() =
        run("panicClicked", OneExecutionStateStrategy::class.java) { it.panicClicked() }

    override fun armPerimeter() =
        run("armPerimeter", OneExecutionStateStrategy::class.java) { it.armPerimeter() }

    override fun moveToEvents() =
        run("moveToEvents", OneExecutionStateStrategy::class.java) { it.moveToEvents() }
}
