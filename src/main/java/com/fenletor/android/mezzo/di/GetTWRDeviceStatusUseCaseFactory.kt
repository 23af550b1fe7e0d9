/*
 * Builds GetTWRDeviceStatusUseCase for Koin from three interface-typed dependencies resolved in
 * the current scope: the Mezzo interactor, the TWR provider and the wireless socket requester.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetTWRDeviceStatusUseCaseFactory :
    Function2<Scope, ParametersHolder, GetTWRDeviceStatusUseCase> {

    /**
     * Only interfaces are requested, so changing a bound implementation changes this use case's
     * collaborators without touching the factory.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder) = GetTWRDeviceStatusUseCase(
        p1.get<IMezzoInteractor>(),
        p1.get<ITwrProvider>(),
        p1.get<IWirelessSocketRequester>()
    )
}
