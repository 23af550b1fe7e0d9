/*
 * Moxy view of the timer list. The presenter calls these methods, and each method's strategy
 * decides what Moxy's view state keeps. AddToEndSingle methods store only their latest call, and
 * that call is replayed when a view attaches again. Skip methods reach only a view that is
 * attached at the time of the call.
 */
package com.fenletor.android.mezzo.timers.screen.list

import com.fenletor.android.mezzo.timers.model.dto.TimersViewModel
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The timer list: the timers are rendered again after each change; messages and moves are not replayed.
 */
interface TimersView : MvpView {
    /**
     * Only the latest render is kept, so a recreated screen gets the current list once rather than
     * every earlier one.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun render(viewModel: TimersViewModel)

    /**
     * Skipped calls made while no view is attached are lost for good.
     */
    @StateStrategyType(SkipStrategy::class)
    fun stopRefreshing()

    @StateStrategyType(SkipStrategy::class)
    fun moveToEditing(number: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showOkWarning(messageRes: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showOkCancelWarning(messageRes: Int, onPositive: () -> Unit)

    @StateStrategyType(SkipStrategy::class)
    fun showError(messageRes: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showStringError(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showStartedTimerDialog(number: Int)

    /**
     * Kept like render, so the last shown or hidden state of the check dialog is restored after
     * recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showOrHideCheckTimerDialog(needToShow: Boolean)
}
