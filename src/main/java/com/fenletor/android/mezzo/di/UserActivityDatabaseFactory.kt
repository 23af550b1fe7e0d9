/*
 * Koin factory function that returns a new UserActivityDatabaseImpl on every call, using nothing
 * from the scope or the parameters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.db.provider.implementation.UserActivityDatabaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserActivityDatabaseFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return UserActivityDatabaseImpl()
    }
}
