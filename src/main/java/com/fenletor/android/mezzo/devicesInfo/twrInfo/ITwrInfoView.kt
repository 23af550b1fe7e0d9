package com.fenletor.android.mezzo.devicesInfo.twrInfo

import com.fenletor.android.mezzo.devicesInfo.twrInfo.model.TwrInfoState
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ITwrInfoView : MvpView {

    /** Each action is shown once; the presenter re-sends the state on every attach. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processAction(action: TwrInfoAction)
}

sealed class TwrInfoAction {
    data class ShowState(val state: TwrInfoState) : TwrInfoAction()
    data class ShowMessage(val message: String) : TwrInfoAction()
}

/** Starts a diagnosis; dismiss is called when it ends, well or not. */
class DiagnosticDeviceTwrInfoEvent(val dismiss: () -> Unit)
