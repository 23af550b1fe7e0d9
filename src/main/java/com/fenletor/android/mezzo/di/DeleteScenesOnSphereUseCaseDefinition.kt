/*
 * Creates a DeleteScenesOnSphereUseCase from three scope-resolved dependencies: the local
 * SceneDatabase and the scene and reset API requesters.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.useCases.scenes.DeleteScenesOnSphereUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeleteScenesOnSphereUseCaseDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Lookups run only when this definition is invoked, so a missing binding for any of the
        // three types makes scope.get throw here, not when the module is declared.
        return DeleteScenesOnSphereUseCase(
            scope.get(SceneDatabase::class, null, null),
            scope.get(ISceneApiRequester::class, null, null),
            scope.get(IResetApiRequester::class, null, null)
        )

    }
}
