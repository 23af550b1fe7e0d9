/*
 * Lists the calls the home network settings screen receives, including the countdown from
 * ITimerView. The Wi-Fi name and password, settingsChanged with its isCurrentSettings flag,
 * nullable router mode and security, the progress dialog and the remaining seconds are
 * AddToEndSingle, state for a view that attaches later. A string resource message, the confirm
 * dialog with Wi-Fi name and password, its dismissal and the router mode error are OneExecution.
 */
package com.fenletor.android.mezzo.mvp.view.iView.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.mvp.model.menu.HomeWifiSecurity
import com.fenletor.android.mezzo.mvp.model.menu.NetworkMode

import com.fenletor.android.mezzo.utils.ITimerView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MyNetworkSettingsView : MvpView, ITimerView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setHomeWifi(homeWifi: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setHomeWifiPassword(password: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun settingsChanged(isCurrentSettings: Boolean, routerMode: NetworkMode?, security: HomeWifiSecurity)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    override fun updateRemainSeconds(seconds: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(@StringRes message: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmDialog(wifi: String, password: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissConfirmationDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSetRouterModeErrorWindow()
}
