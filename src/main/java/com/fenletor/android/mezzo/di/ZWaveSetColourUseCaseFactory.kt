/*
 * Creates a ZWaveSetColourUseCase from the Z-Wave API requester, the Z-Wave socket requester and
 * the Z-Wave device database, all looked up in the Koin scope; no dispatcher is passed.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ZWaveSetColourUseCaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Returns Any, and the ParametersHolder is ignored.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): Any = ZWaveSetColourUseCase(
        scope.get<IZWaveApiRequester>(),
        scope.get<IZwaveSocketRequester>(),
        scope.get<ZWaveDeviceDatabase>()
    )
}
