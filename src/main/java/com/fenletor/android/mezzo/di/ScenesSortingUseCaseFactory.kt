/*
 * Builds a ScenesSortingUseCase from the SceneDatabase, an ISphereSortApiRequester and a
 * HubProvider resolved in the Koin scope. Unlike the other factories in this package, it requests
 * no CoroutineDispatcher.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScenesSortingUseCaseFactory : Function2<Scope, ParametersHolder, ScenesSortingUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScenesSortingUseCase {
        // The lookups are unqualified, so each one resolves the default binding of its class and
        // throws if the scope has none.
        return ScenesSortingUseCase(scope.get(SceneDatabase::class, null, null),
                scope.get(ISphereSortApiRequester::class, null, null), scope.get(HubProvider::class, null, null))
    }
}
