package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.implementation.ZWaveDeviceDatabaseImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the Z-Wave device database from the scope's dispatcher and HubProvider. Either lookup
 * throws if that type has no definition.
 */
class ZWaveDeviceDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val multiContext = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class)
        val hubProvider = scope.get<HubProvider>(HubProvider::class)
        return ZWaveDeviceDatabaseImpl(multiContext, hubProvider)
    }
}
