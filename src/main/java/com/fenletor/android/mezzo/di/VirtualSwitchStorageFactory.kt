/*
 * Builds the virtual switch storage, whose only dependency is a coroutine dispatcher.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorageImpl
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VirtualSwitchStorageFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Params is ignored and each call makes a new storage object.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        VirtualSwitchStorageImpl(
            scope.get<CoroutineDispatcher>()
        )
}
