/*
 * Builds a DeleteTrustedWifiUseCase for Koin; it takes the same collaborators as the add factory
 * except the trusted wifi database and the client provider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.DeleteTrustedWifiUseCase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [DeleteTrustedWifiUseCase]
 *
 * @return [DeleteTrustedWifiUseCase]
 */
class DeleteTrustedWifiUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The dispatcher is resolved only by its CoroutineDispatcher type, so whichever dispatcher
        // definition the scope holds for that type is the one the use case receives.
        val dispatcher: CoroutineDispatcher = p1.get()
        val interactor: ITrustedWifiInteractor = p1.get()
        val socketRequester: IPoSocketRequester = p1.get()
        val hubProvider: HubProvider = p1.get()
        val stringProvider: StringProvider = p1.get()

        // Positional order follows the constructor signature.
        return DeleteTrustedWifiUseCase(dispatcher, interactor, socketRequester, hubProvider, stringProvider)
    }
}
