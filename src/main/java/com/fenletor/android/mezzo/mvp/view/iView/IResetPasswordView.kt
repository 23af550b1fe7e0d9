/*
 * Declares the password reset screen's calls and implements their Moxy view state on
 * CommandViewState, whose command function records each call and runs it on the attached views.
 * Each call uses the strategy that its override passes here, and the single and once fields name
 * the two strategy classes involved.
 */
package com.fenletor.android.mezzo.mvp.view.iView

import com.fenletor.android.mezzo.mvp.presenter.ResetPasswordPresenter.ResetPasswordState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The step and progress are replayed to a recreated view; errors and the finish are shown once.
 */
interface IResetPasswordView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showResetProcessState(state: ResetPasswordState)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isEnable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInvalidEmail(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInvalidCode(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInvalidPassword(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetPasswordFinishProcess()
}

/**
 * Each override names the same strategy as the annotation on its interface method; an override
 * that passed a different strategy would replay or drop its call differently.
 */
class `IResetPasswordView$$State` : CommandViewState<IResetPasswordView>(), IResetPasswordView {
    /**
     * The strategy classes are held once as fields, so every override passes the same Class
     * objects.
     */
    private val single = AddToEndSingleStrategy::class.java
    private val once = OneExecutionStateStrategy::class.java

    override fun showResetProcessState(state: ResetPasswordState) = command("showResetProcessState", single) { it.showResetProcessState(state) }
    override fun showProgress(isEnable: Boolean) = command("showProgress", single) { it.showProgress(isEnable) }
    override fun showInvalidEmail(error: String) = command("showInvalidEmail", once) { it.showInvalidEmail(error) }
    override fun showInvalidCode(error: String) = command("showInvalidCode", once) { it.showInvalidCode(error) }
    override fun showInvalidPassword(error: String) = command("showInvalidPassword", once) { it.showInvalidPassword(error) }
    override fun showError(message: String) = command("showError", once) { it.showError(message) }
    override fun resetPasswordFinishProcess() = command("resetPasswordFinishProcess", once) { it.resetPasswordFinishProcess() }
}
