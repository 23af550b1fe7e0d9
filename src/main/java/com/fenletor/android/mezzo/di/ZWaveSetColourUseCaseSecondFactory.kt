/*
 * Another factory for ZWaveSetColourUseCase, identical in body to the others: API requester,
 * socket requester and device database from the Koin scope, passed positionally.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZWaveSetColourUseCaseSecondFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns Any; a missing definition for any of the three makes Koin throw.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = ZWaveSetColourUseCase(
        scope.get<IZWaveApiRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<ZWaveDeviceDatabase>()
    )
}
