/*
 * Covers the sign-in step of the wizard: a progress flag, an error message and the move to the
 * main screen. Its view state builds on CommandViewState. Each override passes command the method
 * name, the strategy class its annotation names and the view call, so annotation and strategy must
 * change together.
 */
package com.fenletor.android.mezzo.mvp.view.iView.wizard

import com.fenletor.android.mezzo.mvp.view.iView.CommandViewState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WizardSignInView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isShow: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openMainScreen()
}

class `WizardSignInView$$State` : CommandViewState<WizardSignInView>(), WizardSignInView {
    override fun showProgress(isShow: Boolean) = command("showProgress", AddToEndSingleStrategy::class.java) { it.showProgress(isShow) }
    override fun showError(message: String) = command("showError", OneExecutionStateStrategy::class.java) { it.showError(message) }
    override fun openMainScreen() = command("openMainScreen", OneExecutionStateStrategy::class.java) { it.openMainScreen() }
}
