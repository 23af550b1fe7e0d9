package com.fenletor.android.mezzo.timers.screen.edit

import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.timers.model.dto.EditTimerModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Editing a timer: the timer is rendered again after each change; dialogs and messages are not replayed.
 */
interface EditTimerView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(model: EditTimerModel)

    @StateStrategyType(SkipStrategy::class)
    fun openDurationDialog(bundle: TimeBundle)

    @StateStrategyType(SkipStrategy::class)
    fun finishFragment()

    @StateStrategyType(SkipStrategy::class)
    fun showWarning(message: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: Int)
}
