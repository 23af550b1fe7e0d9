package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorageImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SphereUserStorageFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Koin throws here if no CoroutineDispatcher binding is reachable from this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        SphereUserStorageImpl(
            scope.get<CoroutineDispatcher>()
        )
}
