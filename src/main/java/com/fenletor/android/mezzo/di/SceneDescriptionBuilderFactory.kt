/*
 * Builds a SceneDescriptionBuilderImpl from an Android Context, a SceneEntityProvider and a
 * CoroutineDispatcher, each pulled from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import android.content.Context
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilderImpl
import com.fenletor.android.mezzo.scenes.shared.SceneEntityProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SceneDescriptionBuilderFactory : Function2<Scope, ParametersHolder, SceneDescriptionBuilderImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SceneDescriptionBuilderImpl {
        // The Context is resolved through the scope like the other arguments, so the container
        // must hold a Context binding before this factory is invoked.
        return SceneDescriptionBuilderImpl(scope.get(Context::class, null, null),
                scope.get(SceneEntityProvider::class, null, null), scope.get(CoroutineDispatcher::class, null, null))
    }
}
