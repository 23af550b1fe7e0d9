/*
 * Builds an AddTrustedWifiUseCase for Koin by resolving its seven collaborators from the scope by
 * type and passing them to the constructor in the order written.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.AddTrustedWifiUseCase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.ITrustedWifiDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [AddTrustedWifiUseCase]
 *
 * @return [AddTrustedWifiUseCase]
 */
class AddTrustedWifiUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // Each get call resolves by the declared variable type, and Koin throws if no definition
        // exists, so a missing dependency fails here before the use case is built.
        val dispatcher: CoroutineDispatcher = p1.get()
        val interactor: ITrustedWifiInteractor = p1.get()
        val db: ITrustedWifiDatabase = p1.get()
        val socketRequester: IPoSocketRequester = p1.get()
        val hubProvider: HubProvider = p1.get()
        val stringProvider: StringProvider = p1.get()
        // Uses the explicit type argument form of get rather than a typed val; both forms resolve
        // the same ClientProvider definition from the scope.
        val clientProvider = p1.get<ClientProvider>()

        // Arguments are positional and must follow the constructor's parameter order.
        return AddTrustedWifiUseCase(dispatcher, interactor, db, socketRequester, hubProvider, stringProvider, clientProvider)
    }
}
