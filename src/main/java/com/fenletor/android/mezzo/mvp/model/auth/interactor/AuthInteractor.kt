/*
 * Builds the RxJava Completable chains for account sign-in, hub selection and push token
 * registration. Each chain uses concatArray, so its steps subscribe one after another and the
 * first error ends the chain. HubManager.isAuthorized is shared state: sign-in sets it as its last
 * step, and the app config refresh is skipped while it is true.
 */
package com.fenletor.android.mezzo.mvp.model.auth.interactor

import com.fenletor.android.mezzo.api.request.AuthTokenRequest
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.feature.appConfig.useCases.RefreshAppConfigUseCase
import com.fenletor.android.mezzo.mvp.model.auth.api.IAuthApi
import com.fenletor.android.mezzo.mvp.model.auth.api.IPushTokenApi
import com.fenletor.android.mezzo.mvp.model.auth.dto.AccountCredentials
import com.fenletor.android.mezzo.mvp.model.auth.repository.IKeyStore
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.mezzo.sphereUsers.useCase.RefreshUsersUseCase
import io.reactivex.rxjava3.core.Completable

class AuthInteractor(
    private val authApi: IAuthApi,
    private val pushTokenApi: IPushTokenApi,
    private val keyStore: IKeyStore,
    private val refreshAppConfigUseCase: RefreshAppConfigUseCase,
    private val refreshUsersUseCase: RefreshUsersUseCase,
    private val mezzoInteractor: IMezzoInteractor,
    private val clearKtorClient: () -> Unit
) : IAuthInteractor, ILoggable {
    override fun getSignInCompletable(
        login: String,
        password: String
    ): Completable {
        // Credentials are saved only after the password auth and the push token update succeed,
        // and defer keeps saveCredentials from being called while the chain is built.
        // getRefreshAppConfigCompletable reads HubManager.isAuthorized now, when the chain is
        // built, not when it is subscribed.
        return Completable.concatArray(
            Completable.fromSingle(
                authApi.authByPassword(AuthTokenRequest(login, password, AuthApiRequester.Scopes.USER))
            ),
            getUpdatePushTokenCompletable(),
            Completable.defer { keyStore.saveCredentials(AccountCredentials(login, password)) },
            getRefreshAppConfigCompletable(),
            completable {
                // This runs last, so a failure in any earlier step leaves the flag unchanged.
                HubManager.isAuthorized = true
            }
        )
    }

    override fun getUpdateAccountInfoCompletable(): Completable {
        return authApi.syncAccountInfo()
    }

    override fun getAuthByClientCredentialsCompletable(scopes: AuthApiRequester.Scopes?): Completable {
        return Completable.fromSingle(authApi.authByClientCredentials(scopes))
    }

    override fun getSignInToHubCompletable(serialNumber: String): Completable {
        // The device is bound, made the current hub and given the push token before the Ktor
        // client is cleared, so the users refresh runs after the clear.
        return Completable.concatArray(
            Completable.fromSingle(authApi.useUnitDevice(serialNumber)),
            mezzoInteractor.setCurrentMezzo(serialNumber),
            getUpdatePushTokenCompletable(),
            Completable.fromCallable { clearKtorClient.invoke() },
            refreshUsersUseCase.getRefreshUsersCompletable()
        )
    }

    override fun getUpdatePushTokenCompletable(pushToken: String): Completable {
        // Reads the secure data from the key store and sends it with the token to the push token
        // API, dropping the API's result value.
        return Completable.fromSingle(
            keyStore.secureData.concatMap { secureData ->
                pushTokenApi.updatePushToken(pushToken, secureData)
            }
        )
    }

    override fun getUpdatePushTokenCompletable(): Completable {
        // Fetches the current FCM token and passes it to the overload above.
        return pushTokenApi.getPushTokenFromFCM()
            .concatMapCompletable(::getUpdatePushTokenCompletable)
    }

    private fun getRefreshAppConfigCompletable(): Completable {
        // Skips the refresh when the app is already marked authorized, for example on a second
        // successful sign-in.
        return if (!HubManager.isAuthorized) {
            refreshAppConfigUseCase.getRefreshCompletable()
                .doOnComplete { log("AppConfig was refreshed") }
        } else Completable.complete()
    }
}
