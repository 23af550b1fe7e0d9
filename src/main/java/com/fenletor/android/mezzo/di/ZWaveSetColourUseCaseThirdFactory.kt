/*
 * Produces a ZWaveSetColourUseCase from the same three Z-Wave dependencies as the other three
 * colour factories, resolved by type from the Koin scope without qualifiers.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZWaveSetColourUseCaseThirdFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Argument order must match the use case's constructor; the ParametersHolder is unused.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = ZWaveSetColourUseCase(
        scope.get<IZWaveApiRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<ZWaveDeviceDatabase>()
    )
}
