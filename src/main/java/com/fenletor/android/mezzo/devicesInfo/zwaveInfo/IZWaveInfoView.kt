/*
 * Declares the Z-Wave info view's two commands: show a state or message action, and hide the
 * progress dialog.
 */
package com.fenletor.android.mezzo.devicesInfo.zwaveInfo

import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.model.ZWaveInfoState
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface IZWaveInfoView : MvpView {

    /**
     * One execution: a call runs once, on the next attach if the view is detached, and is not
     * replayed later.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processAction(action: ZWaveInfoAction)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideProgressDialog()
}

sealed class ZWaveInfoAction {
    data class ShowState(val state: ZWaveInfoState) : ZWaveInfoAction()
    data class ShowMessage(val message: String) : ZWaveInfoAction()
}
