/*
 * Covers the sign-up step of the wizard: progress, clearing and showing connection or API errors,
 * and finishing with an email. Only showProgress is AddToEndSingle, and the rest are OneExecution.
 * The view state builds on CommandViewState, and each override passes command its method name,
 * strategy class and view call.
 */
package com.fenletor.android.mezzo.mvp.view.iView.wizard

import com.fenletor.android.mezzo.mvp.view.iView.CommandViewState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WizardSignUpView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isShow: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun clearError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectionError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showApiError(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun finishSignUp(email: String)
}

class `WizardSignUpView$$State` : CommandViewState<WizardSignUpView>(), WizardSignUpView {
    /**
     * This strategy class is shared by the four one-time calls below and must stay in step with
     * their OneExecution annotations.
     */
    private val once = OneExecutionStateStrategy::class.java

    override fun showProgress(isShow: Boolean) = command("showProgress", AddToEndSingleStrategy::class.java) { it.showProgress(isShow) }
    override fun clearError() = command("clearError", once) { it.clearError() }
    override fun showConnectionError() = command("showConnectionError", once) { it.showConnectionError() }
    override fun showApiError(text: String) = command("showApiError", once) { it.showApiError(text) }
    override fun finishSignUp(email: String) = command("finishSignUp", once) { it.finishSignUp(email) }
}
