package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.dao.DevicesProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Constructs DevicesProvider directly and resolves nothing from the scope.
 */
class DevicesProviderFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return DevicesProvider()
    }
}
