/*
 * Implements MyNetworkSettingsView over Moxy's MvpViewState, including updateRemainSeconds from
 * ITimerView. Each method hands run its name as tag, the strategy class matching its interface
 * annotation and the view call to make. Wi-Fi name, password, settingsChanged, the progress dialog
 * and the remaining seconds use AddToEndSingle. Messages, the confirm dialog, its dismissal and
 * the router mode error use OneExecution.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import com.fenletor.android.mezzo.mvp.model.menu.HomeWifiSecurity
import com.fenletor.android.mezzo.mvp.model.menu.NetworkMode

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Forwards each call to the attached views and keeps it as its strategy says, for views that
 * attach later.
 */
class `MyNetworkSettingsView$$State` : MvpViewState<MyNetworkSettingsView>(), MyNetworkSettingsView {
    /**
     * beforeApply needs the command before any view is checked, so a call made with no view
     * attached is still recorded. The command's apply runs the same action that a later replay
     * uses.
     */
    private fun run(tag: String, strategy: Class<out StateStrategy>, action: (MyNetworkSettingsView) -> Unit) {
        val command = object : ViewCommand<MyNetworkSettingsView>(tag, strategy) {
            override fun apply(view: MyNetworkSettingsView) = action(view)
        }
        viewCommands.beforeApply(command)
        // Returning skips afterApply, so one-time calls such as showConfirmDialog stay recorded
        // until the next view attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            action(view)
        }
        viewCommands.afterApply(command)
    }

    override fun setHomeWifi(homeWifi: String) =
        run("setHomeWifi", AddToEndSingleStrategy::class.java) { it.setHomeWifi(homeWifi) }

    override fun setHomeWifiPassword(password: String) =
        run("setHomeWifiPassword", AddToEndSingleStrategy::class.java) { it.setHomeWifiPassword(password) }

    /**
     * routerMode may be null and is passed to each view as it is.
     */
    override fun settingsChanged(isCurrentSettings: Boolean, routerMode: NetworkMode?, security: HomeWifiSecurity) =
        run("settingsChanged", AddToEndSingleStrategy::class.java) { it.settingsChanged(isCurrentSettings, routerMode, security) }

    override fun showProgressDialog(enabled: Boolean) =
        run("showProgressDialog", AddToEndSingleStrategy::class.java) { it.showProgressDialog(enabled) }

    override fun updateRemainSeconds(seconds: Int) =
        run("updateRemainSeconds", AddToEndSingleStrategy::class.java) { it.updateRemainSeconds(seconds) }

    override fun showMessage(message: Int) =
        run("showMessage", OneExecutionStateStrategy::class.java) { it.showMessage(message) }

    override fun showConfirmDialog(wifi: String, password: String) =
        run("showConfirmDialog", OneExecutionStateStrategy::class.java) { it.showConfirmDialog(wifi, password) }

    override fun dismissConfirmationDialog() =
        run("dismissConfirmationDialog", OneExecutionStateStrategy::class.java) { it.dismissConfirmationDialog() }

    override fun showSetRouterModeErrorWindow() =
        run("showSetRouterModeErrorWindow", OneExecutionStateStrategy::class.java) { it.showSetRouterModeErrorWindow() }
}
