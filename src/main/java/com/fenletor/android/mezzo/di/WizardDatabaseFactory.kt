/*
 * Creates a WizardDatabaseImpl from the user provider and a dispatcher resolved in the given
 * scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.wizard.WizardDatabaseImpl

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WizardDatabaseFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each call constructs a fresh instance, so any reuse comes from how Koin stores the result.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        WizardDatabaseImpl(
            scope.get<UserProvider>(),
            scope.get<CoroutineDispatcher>()
        )
}
