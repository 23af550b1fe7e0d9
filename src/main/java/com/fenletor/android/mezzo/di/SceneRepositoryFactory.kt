/*
 * Constructs a SceneRepository from the scene database, two scene requesters, a
 * SceneDescriptionBuilderImpl, a dispatcher and a StringProvider, each fetched from the Koin
 * scope. The ParametersHolder is not used.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneRepository
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilderImpl
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SceneRepositoryFactory : Function2<Scope, ParametersHolder, SceneRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SceneRepository {
        // SceneDescriptionBuilderImpl is requested by its concrete class, the same type that
        // SceneDescriptionBuilderFactory returns, so a binding registered only under a supertype
        // would not satisfy this lookup.
        return SceneRepository(scope.get(SceneDatabase::class, null, null),
                scope.get(ISceneRequester::class, null, null),
                scope.get(SceneDescriptionBuilderImpl::class, null, null),
                scope.get(CoroutineDispatcher::class, null, null),
                scope.get(ISceneApiRequester::class, null, null),
                scope.get(StringProvider::class, null, null))
    }
}
