/*
 * Implements ConnectivityView over Moxy's MvpViewState. Each method passes run its name, the
 * strategy class from its annotation and the matching view call. Both showError overloads use the
 * tag showError, so they are told apart only by the call each command carries.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import com.fenletor.android.mezzo.mvp.presenter.menu.ConnectivityUiState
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
class `ConnectivityView$$State` : MvpViewState<ConnectivityView>(), ConnectivityView {
    /**
     * The command is created before the view check so that beforeApply can record it even with no
     * view. Its apply calls the same action, which is what a later replay runs.
     */
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (ConnectivityView) -> Unit) {
        val command = object : ViewCommand<ConnectivityView>(tag, strategy) {
            override fun apply(view: ConnectivityView) = action(view)
        }
        viewCommands.beforeApply(command)
        // Leaving here skips afterApply, so a one-time error stays recorded until a view attaches
        // and receives it.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setUiState(uiState: ConnectivityUiState) =
        run("setUiState", AddToEndSingleStrategy::class.java) { it.setUiState(uiState) }

    override fun setSwipeRefreshViewEnabled(enabled: Boolean) =
        run("setSwipeRefreshViewEnabled", AddToEndSingleStrategy::class.java) { it.setSwipeRefreshViewEnabled(enabled) }

    override fun enableRouterProgressDialog(enabled: Boolean) =
        run("enableRouterProgressDialog", AddToEndSingleStrategy::class.java) { it.enableRouterProgressDialog(enabled) }

    override fun setRouterProgressDialogTimer(seconds: Int) =
        run("setRouterProgressDialogTimer", AddToEndSingleStrategy::class.java) { it.setRouterProgressDialogTimer(seconds) }

    override fun showError(message: String) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(message) }

    override fun showError(message: UiText) =
        run("showError", OneExecutionStateStrategy::class.java) { it.showError(message) }
}
