package com.fenletor.android.mezzo.mvp.view.iView

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/**
 * The base of the hand-written Moxy view states: each call is recorded as a command under its
 * strategy, then applied to the attached views.
 */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {
    protected fun command(name: String, strategy: Class<out StateStrategy>, action: (V) -> Unit) {
        val command = object : ViewCommand<V>(name, strategy) {
            override fun apply(view: V) = action(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(action)
        viewCommands.afterApply(command)
    }
}
