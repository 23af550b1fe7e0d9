package com.fenletor.android.mezzo.scenes.screens.adjust.duration

import com.fenletor.android.mezzo.mvp.view.dialogFragment.duration.TimeBundle
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDuration
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The duration screen shows the duration as it is after each change; the time dialog is not
 * replayed.
 */
interface AdjustDurationView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(duration: MezzoDuration)

    @StateStrategyType(SkipStrategy::class)
    fun showDurationDialog(time: TimeBundle)
}
