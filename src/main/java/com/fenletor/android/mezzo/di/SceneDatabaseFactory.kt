/*
 * Creates a SceneDatabaseImpl that needs only a CoroutineDispatcher, resolved by reified type from
 * the Koin scope. Any parameters passed in are ignored.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabaseImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SceneDatabaseFactory : Function2<Scope, ParametersHolder, SceneDatabaseImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SceneDatabaseImpl {
        return SceneDatabaseImpl(scope.get<CoroutineDispatcher>())
    }
}
