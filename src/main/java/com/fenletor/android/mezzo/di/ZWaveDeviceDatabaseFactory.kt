package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.implementation.ZWaveDeviceDatabaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the Z-Wave device database, which needs nothing from the scope.
 */
class ZWaveDeviceDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return ZWaveDeviceDatabaseImpl()
    }
}
