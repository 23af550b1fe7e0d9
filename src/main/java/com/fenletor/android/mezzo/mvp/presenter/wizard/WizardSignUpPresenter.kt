/*
 * Registers a new user in the wizard. It first gets a client-credentials token with the WIZARD
 * scope, then creates the user from sphereUser and stores the credentials in SecureData. It then
 * signs in and tells the view that sign-up has finished. Each step starts from the success
 * callback of the one before it. Every failure hides progress. The token and sign-in steps show a
 * connection error only for a MezzoApiError with eventCode -200, while the creation step shows the
 * server's message.
 */
package com.fenletor.android.mezzo.mvp.presenter.wizard

import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.api.request.SphereUserRequestModel
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import com.fenletor.android.mezzo.api.response.sphereUsers.GetMeJsonResponse
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.wizard.WizardSignUpView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import moxy.InjectViewState

@InjectViewState
class WizardSignUpPresenter(
    private val authInteractor: IAuthInteractor
) : BaseMvpPresenter<WizardSignUpView>(), ILoggable {

    /**
     * The caller must set this before signUp. Its email and password are used for the creation
     * request, the stored credentials and the sign-in.
     */
    var sphereUser: SphereUserRequestModel? = null

    fun signUp() {
        viewState.showProgress(true)
        // Clears any error left over from an earlier attempt before the new one starts.
        viewState.clearError()
        autoSubscribe(
            authInteractor.getAuthByClientCredentialsCompletable(AuthApiRequester.Scopes.WIZARD)
                .switchThread(ioThread, mainThread),
            {
                createSphereUser()
            },
            {
                log("Can't get token", it)
                viewState.showProgress(false)
                // Any other error hides progress without showing anything.
                if (it is MezzoApiError && it.eventCode == -200) {
                    viewState.showConnectionError()
                }

            }
        )
    }

    private fun createSphereUser() {
        // When sphereUser is null, no request is made and no further view call follows.
        sphereUser?.let { user ->
            autoSubscribe(
                single<GetMeJsonResponse> { SphereUserApiRequester.signUp(user) }
                    .switchThread(ioThread, mainThread),
                {
                    SecureData.instance.login = sphereUser?.email
                    SecureData.instance.password = sphereUser?.password
                    // The credentials are written and persisted before sign-in starts, so they
                    // stay stored even if sign-in then fails.
                    SecureData.instance.updateDb()
                    signIn(user.email, user.password)
                },
                {
                    viewState.showProgress(false)
                    log("Sing up Failed", it)
                    // Keeps only the trimmed text after the last colon, so "HTTP 400: Email taken"
                    // becomes "Email taken". A message without a colon is kept whole, and a null
                    // message becomes empty.
                    viewState.showApiError((it.message.orEmpty()).substringAfterLast(':').trim())
                }
            )
        }
    }

    private fun signIn(email: String, password: String) = autoSubscribe(
        authInteractor.getSignInCompletable(email, password)
            .switchThread(ioThread, mainThread),
        {
            log("Sign up success")
            viewState.finishSignUp(email)
        },
        {
            log("Can't sign in: ", it)
            viewState.showProgress(false)
            if (it is MezzoApiError && it.eventCode == -200) {
                viewState.showConnectionError()
            }

        }
    )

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
