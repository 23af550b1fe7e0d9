/*
 * Lists the calls the security tab receives, and SecurityTabView$$State copies its strategy
 * annotations. Screen state, the panic dialog flag and the panic countdown are marked
 * AddToEndSingle, the Moxy strategy for state kept for views that attach later. Errors, the
 * sent-code message and the panic, perimeter and events navigation are OneExecution, which marks
 * them as one-time events.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SecurityTabView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setState(state: SecurityTabState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPanicDialog(isShown: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updatePanicTimer(seconds: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: UiText)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSentMessage(code: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun panicClicked()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun armPerimeter()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun moveToEvents()
}
