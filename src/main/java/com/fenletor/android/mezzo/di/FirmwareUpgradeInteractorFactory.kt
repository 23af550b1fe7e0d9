/*
 * Builds the firmware upgrade interactor from a dispatcher, a factory API requester and the hub
 * provider, all resolved from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.interactors.FirmwareUpgradeInteractorImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FirmwareUpgradeInteractorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns a fresh instance typed as Any on each call and ignores params, so no per-call
     * arguments reach the interactor.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        FirmwareUpgradeInteractorImpl(
            scope.get<CoroutineDispatcher>(),
            scope.get<IFactoryApiRequester>(),
            scope.get<HubProvider>()
        )
}
