/*
 * Lists what a presenter can ask of the security options screen. Each annotation sets how the view
 * state stores a call for views that attach later: leave runs once, the three setters keep only
 * their latest value, and selectAdditionalMode is never stored.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.model.zwave.SecurityOptionsChange

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface IZwSecurityOptionsView:MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun leave(optionsChange: SecurityOptionsChange)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTriggerSecurityAlarm(isEnabled:Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setAdditionalModeText (text:String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setAdditionalModeEnabled(isEnabled:Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun selectAdditionalMode()
}
