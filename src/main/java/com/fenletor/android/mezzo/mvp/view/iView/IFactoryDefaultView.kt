/*
 * Declares the factory reset screen's calls with one Moxy strategy each. The UI state, the
 * progress and the countdown are replayed to a recreated view, while errors, confirmations,
 * messages and the final finishResetAll reach a view once.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.mvp.presenter.FactoryDefaultUiState

import com.fenletor.android.mezzo.utils.ITimerView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface IFactoryDefaultView : MvpView, ITimerView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUiState(uiState: FactoryDefaultUiState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(@StringRes messageResId: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideProgress()

    /**
     * This overrides ITimerView.updateRemainSeconds to give it the AddToEndSingle strategy, so a
     * recreated view is given the count again.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    override fun updateRemainSeconds(seconds: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(@StringRes message: Int, onOkClicked: () -> Unit)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmationDialog(@StringRes messageResId: Int, onOkClicked: () -> Unit)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLongMessage(@StringRes messageResId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLongMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishResetAll()
}
