/*
 * Builds a WizardDatabaseImpl the same way as WizardDatabaseFactory, from the scope's UserProvider
 * and CoroutineDispatcher.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.wizard.WizardDatabaseImpl

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WizardDatabaseScopedFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The declared result is Any, so nothing here checks that it matches the type it is resolved
     * as.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        WizardDatabaseImpl(
            scope.get<UserProvider>(),
            scope.get<CoroutineDispatcher>()
        )
}
