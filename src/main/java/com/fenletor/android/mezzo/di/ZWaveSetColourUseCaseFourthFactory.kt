/*
 * Builds a ZWaveSetColourUseCase exactly as ZWaveSetColourUseCaseFactory does, with the same three
 * dependencies in the same order, so a constructor change must be mirrored in all four such
 * factories.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZWaveSetColourUseCaseFourthFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each call resolves fresh from the scope; the ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = ZWaveSetColourUseCase(
        scope.get<IZWaveApiRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<ZWaveDeviceDatabase>()
    )
}
