/*
 * Runs a three-step password reset against the Sphere user API and reports each outcome to the
 * view. Each step stores what a later step needs: first the email, then the requestId returned by
 * the reset request, then the entered code. On success the presenter advances currentState and
 * shows it. On failure it shows the unchanged state again and passes the server message to
 * processError.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.request.ChangePasswordByResetCodeRequest
import com.fenletor.android.mezzo.api.request.CheckResetCodeRequest
import com.fenletor.android.mezzo.api.request.ResetPasswordRequest
import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.IResetPasswordView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import moxy.InjectViewState

@InjectViewState
class ResetPasswordPresenter(private val authInteractor : IAuthInteractor) : BaseMvpPresenter<IResetPasswordView>(),
    ILoggable {

    companion object {
        const val SPHERE_USER_NOT_FOUND_ERROR = "Sphere User has not found"
        const val INVALID_RESET_CODE = "Invalid Reset Code"
    }

    private var email : String? = null
    private var requestId : String? = null
    private var code : String? = null

    /**
     * Moves forward only after a successful response. Failures show this same value again, so the
     * view stays on its current step.
     */
    private var currentState: ResetPasswordState = ResetPasswordState.SEND_CODE_TO_EMAIL

    /**
     * Step one obtains a client-credentials token first. Only after that completes does the
     * overload without arguments send the reset request, on the main thread.
     */
    fun sendResetCodeToEmail(email: String) {
        viewState.showProgress(true)
        this.email = email
        authInteractor.getAuthByClientCredentialsCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sendResetCodeToEmail()
            }, {
                    ex -> log("can't get token", ex)
                viewState.showProgress(false)
                viewState.showError(ex.message.orEmpty())
            }).registerSubscription()
    }

    /**
     * Uses the stored email, so it must run after the email has been saved. It never turns
     * progress on itself; it only turns it off.
     */
    fun sendResetCodeToEmail() {
        log("send reset code to email: $email")
        email?.let {
            single { SphereUserApiRequester.resetPassword(ResetPasswordRequest(it)) }.switchThread(ioThread, mainThread)
                .autoSubscribe({
                    // This id identifies the reset request and is sent with both the code check
                    // and the password change.
                    requestId = it.id
                    viewState.showProgress(false)
                    currentState = ResetPasswordState.CHECK_RESET_CODE
                    viewState.showResetProcessState(currentState)
                }, {
                    viewState.showProgress(false)
                    // The exact message "Sphere User has not found" becomes a localized
                    // invalid-email error. Any other message goes to the generic error display.
                    it.message.orEmpty().processError { viewState.showInvalidEmail(it)}
                    viewState.showResetProcessState(currentState)
                })
        }
    }

    fun checkResetCode(code: String) {
        viewState.showProgress(true)
        log("resend code")
        this.code = code
        requestId?.let {
            single { SphereUserApiRequester.checkResetCode(CheckResetCodeRequest(it, code)) }.switchThread(ioThread, mainThread)
                .autoSubscribe({
                    viewState.showProgress(false)
                    currentState = ResetPasswordState.RESTORE_PASSWORD
                    viewState.showResetProcessState(currentState)

                }, {
                    viewState.showProgress(false)
                    it.message.orEmpty().processError { viewState.showInvalidCode(it)}
                    viewState.showResetProcessState(currentState)
                })
        }
    }

    fun restorePassword(password: String) {
        viewState.showProgress(true)
        log("restore password")
        // Needs the requestId from a successful reset request and the code stored by
        // checkResetCode. If either is null, no request is made.
        requestId?.let { requestId ->
            code?.let { code ->
                single {
                    SphereUserApiRequester.changePasswordByResetCode(
                        ChangePasswordByResetCodeRequest(
                            requestId,
                            code,
                            password
                        )
                    )
                }.switchThread(ioThread, mainThread)
                    .autoSubscribe({
                        viewState.showProgress(false)
                        // currentState is not advanced here; ending the flow is handled by the
                        // view.
                        viewState.resetPasswordFinishProcess()
                    }, {
                        viewState.showProgress(false)
                        it.message.orEmpty().processError { viewState.showInvalidPassword(it)}
                        viewState.showResetProcessState(currentState)
                    })
            }
        }
    }

    /**
     * Compares the whole server message with the two known Sphere texts. It returns a localized
     * string for a match and null otherwise, even when the message only contains a known text.
     */
    private fun convertSphereErrorMessage(message: String): String? {
        var convertedMessage: String? = null
        when (message)  {
            SPHERE_USER_NOT_FOUND_ERROR -> {
                convertedMessage = getStringBy(R.string.reset_password_error_sphere_user_not_found)
            }
            INVALID_RESET_CODE -> {
                convertedMessage = getStringBy(R.string.reset_password_error_invalid_reset_code)
            }
        }
        return convertedMessage
    }

    /**
     * Example: "Invalid Reset Code" becomes the localized invalid-code text passed to
     * defaultFunction, while "timeout" is shown unchanged through showError.
     */
    private fun String.processError(defaultFunction: (String) -> Unit) {
        val errorMessage = convertSphereErrorMessage(this)
        if (errorMessage != null) {
            defaultFunction.invoke(errorMessage)
        }
        else {
            viewState.showError(this)
        }
    }

    /**
     * The steps in the order the flow walks them: request a code by email, check the code, then
     * set the new password.
     */
    enum class ResetPasswordState {
        SEND_CODE_TO_EMAIL,
        CHECK_RESET_CODE,
        RESTORE_PASSWORD
    }
}
