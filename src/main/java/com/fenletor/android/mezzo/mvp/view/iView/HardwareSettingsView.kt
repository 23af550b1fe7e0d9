/*
 * Declares the hardware settings screen's calls for Moxy: the UI state and the sync start and stop
 * are replayed to a recreated view, while an error is shown once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.HardwareUiState

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface HardwareSettingsView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUiState(uiState: HardwareUiState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun startSync()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun stopSync()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(msg: String)
}
