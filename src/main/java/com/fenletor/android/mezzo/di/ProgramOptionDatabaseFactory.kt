/*
 * Koin factory function that resolves HubProvider from the scope and passes it to a new
 * ProgramOptionDatabaseImpl on every call; the parameters are not read.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.implementation.ProgramOptionDatabaseImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProgramOptionDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val hubProvider = scope.get<HubProvider>(HubProvider::class)
        return ProgramOptionDatabaseImpl(hubProvider)
    }
}
