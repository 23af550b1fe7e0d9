/*
 * Produces a WebActionStorageImpl whose only dependency is a CoroutineDispatcher from the Koin
 * scope it receives.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorageImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Takes the unqualified dispatcher from the scope.
 */
class WebActionStorageFactory : Function2<Scope, ParametersHolder, WebActionStorageImpl> {
    /**
     * The ParametersHolder argument is ignored, so parameters supplied at injection time have no
     * effect on the instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebActionStorageImpl {
        return WebActionStorageImpl(scope.get(CoroutineDispatcher::class, null, null))
    }
}
