/*
 * Turns each ReplaceZWaveView call into a Moxy command, records it under its strategy and then
 * applies it to every attached view. render keeps only its latest action for views that attach
 * later, while cancelIncludeExcludeAndFinish is applied once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `ReplaceZWaveView$$State` : MvpViewState<ReplaceZWaveView>(), ReplaceZWaveView {

    private fun run(command: ViewCommand<ReplaceZWaveView>) {
        viewCommands.beforeApply(command)
        // Returning before afterApply leaves the command recorded, so a view that attaches later
        // still receives it.
        if (hasNotView()) return
        for (view in views) command.apply(view)
        viewCommands.afterApply(command)
    }

    override fun render(action: ReplaceZWaveAction) = run(RenderCommand(action))

    override fun cancelIncludeExcludeAndFinish() = run(CancelIncludeExcludeAndFinishCommand())

    inner class RenderCommand(val action: ReplaceZWaveAction) :
        ViewCommand<ReplaceZWaveView>("render", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReplaceZWaveView) = view.render(action)
    }

    inner class CancelIncludeExcludeAndFinishCommand :
        ViewCommand<ReplaceZWaveView>("cancelIncludeExcludeAndFinish", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReplaceZWaveView) = view.cancelIncludeExcludeAndFinish()
    }
}
