package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorageImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Same shape as RoomStorageFactory: the dispatcher comes first, then HubProvider, both
 * unqualified.
 */
class WebActionStorageFactory : Function2<Scope, ParametersHolder, WebActionStorageImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WebActionStorageImpl {
        return WebActionStorageImpl(scope.get(CoroutineDispatcher::class, null, null), scope.get(HubProvider::class))
    }
}
