/*
 * Buffers calls to IZwSecurityOptionsView so a presenter can drive the screen whether or not a
 * view is attached. Each method wraps its arguments in a command and lets viewCommands apply that
 * command's strategy to the stored queue. It then forwards the call to every attached view and
 * finishes with afterApply. With no view attached, it returns right after beforeApply, so a stored
 * command is replayed when a view attaches.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

class `IZwSecurityOptionsView$$State`: MvpViewState<IZwSecurityOptionsView>(), IZwSecurityOptionsView {
    override fun leave(optionsChange: SecurityOptionsChange) {
        val command = LeaveCommand(optionsChange)
        // beforeApply runs before the view check so that the strategy decides whether to keep the
        // command even when no view is attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.leave(optionsChange)
        }
        // For the one-execution leave command, afterApply removes it from the queue, so a
        // reattached view is not asked to leave a second time.
        viewCommands.afterApply(command)
    }

    override fun setTriggerSecurityAlarm(isEnabled: Boolean) {
        val command = SetTriggerSecurityAlarmCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setTriggerSecurityAlarm(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun setAdditionalModeText(text: String) {
        val command = SetAdditionalModeTextCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setAdditionalModeText(text)
        }
        viewCommands.afterApply(command)
    }

    override fun setAdditionalModeEnabled(isEnabled: Boolean) {
        val command = SetAdditionalModeEnabledCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setAdditionalModeEnabled(isEnabled)
        }
        viewCommands.afterApply(command)
    }

    override fun selectAdditionalMode() {
        // SkipStrategy never stores the command, so a selectAdditionalMode call made while no view
        // is attached is simply lost.
        val command = SelectAdditionalModeCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.selectAdditionalMode()
        }
        viewCommands.afterApply(command)
    }


    /**
     * Keeps the change object so it can be delivered once, later, if no view was attached at call
     * time.
     */
    inner class LeaveCommand(val optionsChange: SecurityOptionsChange)
        : ViewCommand<IZwSecurityOptionsView>("leave",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: IZwSecurityOptionsView) {
            view.leave(optionsChange)
        }
    }

    /**
     * Add-to-end-single keeps only the newest command of this kind: calling with true and then
     * false leaves just the false command to replay.
     */
    inner class SetTriggerSecurityAlarmCommand(val isEnabled: Boolean)
        : ViewCommand<IZwSecurityOptionsView>("setTriggerSecurityAlarm", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IZwSecurityOptionsView) {
            view.setTriggerSecurityAlarm(isEnabled)
        }
    }

    inner class SetAdditionalModeTextCommand(val text: String)
        : ViewCommand<IZwSecurityOptionsView>("setAdditionalModeText", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IZwSecurityOptionsView) {
            view.setAdditionalModeText(text)
        }
    }

    inner class SetAdditionalModeEnabledCommand(val isEnabled: Boolean)
        : ViewCommand<IZwSecurityOptionsView>("setAdditionalModeEnabled", AddToEndSingleStrategy::class.java) {

        override fun apply(view: IZwSecurityOptionsView) {
            view.setAdditionalModeEnabled(isEnabled)
        }
    }

    inner class SelectAdditionalModeCommand
        : ViewCommand<IZwSecurityOptionsView>("selectAdditionalMode",
        SkipStrategy::class.java) {

        override fun apply(view: IZwSecurityOptionsView) {
            view.selectAdditionalMode()
        }
    }
}
