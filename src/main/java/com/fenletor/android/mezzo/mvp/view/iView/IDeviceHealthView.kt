/*
 * Declares the device health screen's calls for Moxy: the device list and the progress start and
 * stop survive view recreation, while an error is shown once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.diagnostic.dto.DiagnosticStatusDto

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface IDeviceHealthView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDevices(devices: List<DiagnosticStatusDto>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun startProgress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun stopProgress()

    /**
     * Because this is OneExecution, a recreated view does not show the error again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(error: String)
}
