/*
 * Drives the sign-in wizard step as a chain of three requests: an endpoints check, sign-in with
 * the entered credentials, then an account info update. Each step starts only from the success
 * callback of the one before it, so the steps run strictly in order and any failure ends the
 * chain. Every failure turns progress off and shows an error message. Only the final success opens
 * the main screen, and that path does not turn progress off.
 */
package com.fenletor.android.mezzo.mvp.presenter.wizard

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.wizard.WizardSignInView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.retryOnConnectionError
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import moxy.InjectViewState

/**
 * Moxy view-state presenter, so every view command goes through viewState.
 */
@InjectViewState
class WizardSignInPresenter(
    private val authInteractor: IAuthInteractor,
    private val endpointsInteractor: IEndpointsInteractor,
    private val stringProvider: StringProvider,
) : BaseMvpPresenter<WizardSignInView>(), ILoggable {

    /**
     * Progress is shown before any request starts, so it covers all three steps of the chain.
     */
    fun startAuthorize(login: String, password: String) {
        with(viewState) {
            showProgress(true)
        }
        checkEndpoints(login, password)
    }

    private fun checkEndpoints(login: String, password: String) = autoSubscribe(
        endpointsInteractor.endpointsCheckCompletable
            .retryOnConnectionError()
            .switchThread(ioThread, mainThread),
        {
            signIn(login, password)
            log("checkEndpointsVersion success")
        },
        {
            log("checkEndpointsVersion error", it)
            with(viewState) {
                showProgress(false)
                // Uses the exception's localized message, or a generic string when that message is
                // null.
                showError(it.localizedMessage ?: stringProvider.getString(R.string.smt_went_wrong))
            }
        }
    )

    private fun signIn(login: String, password: String) = autoSubscribe(
        authInteractor.getSignInCompletable(login, password)
            .retryOnConnectionError()
            .switchThread(ioThread, mainThread),
        {
            log("Success sign in")
            updateInfo()
        },
        {
            log("Can't sign in: ", it)
            with(viewState) {
                showProgress(false)
                showError(
                    if (it.message.orEmpty().isBlank() || it.message?.contains(
                            other = "JSON",
                            ignoreCase = true
                        ) == true
                    ) {
                        stringProvider.getString(R.string.errors_app_config_error)
                    } else {
                        it.message ?: throw IllegalArgumentException("Required value was null.")
                    }
                )
            }
        }
    )

    private fun updateInfo() = autoSubscribe(
        authInteractor.getUpdateAccountInfoCompletable()
            .retryOnConnectionError()
            .switchThread(ioThread, mainThread),
        {
            // Reached only after the endpoints check, sign-in and info update have all succeeded.
            viewState.openMainScreen()
        },
        {
            log("Can't sync info", it)
            with(viewState) {
                showProgress(false)
                showError(it.message ?: stringProvider.getString(R.string.smt_went_wrong))
            }
        }
    )

    /**
     * Each logging member is forwarded explicitly to ILoggable's own implementation through
     * super<ILoggable>.
     */
    override fun tag(): String {
        return super<ILoggable>.tag()
    }

    override fun log(message: String) {
        super<ILoggable>.log(message)
    }

    override fun logWarning(message: String) {
        super<ILoggable>.logWarning(message)
    }

    override fun log(message: String, throwable: Throwable?) {
        super<ILoggable>.log(message, throwable)
    }

    override fun log(message: String, operationTag: String, throwable: Throwable?) {
        super<ILoggable>.log(message, operationTag, throwable)
    }
}
