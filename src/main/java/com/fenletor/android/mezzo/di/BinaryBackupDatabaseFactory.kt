/*
 * Koin factory function that resolves HubProvider from the given scope and wraps it in a new
 * BinaryBackupDatabaseImpl on every call, ignoring the passed parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.implementation.BinaryBackupDatabaseImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BinaryBackupDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val hubProvider = scope.get<HubProvider>(HubProvider::class)
        return BinaryBackupDatabaseImpl(hubProvider)
    }
}
