/*
 * Builds the virtual switches sync use case, whose only dependency is the virtual switches socket
 * requester taken from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCaseImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [VirtualSwitchesSyncUseCaseImpl]
 *
 * @return [VirtualSwitchesSyncUseCaseImpl]
 */
class VirtualSwitchesSyncUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // Resolved by interface type, so the implementation the use case talks to is decided by
        // the Koin definitions, not here.
        val socketRequester: IVirtualSwitchesSocketRequester = p1.get()
        return VirtualSwitchesSyncUseCaseImpl(socketRequester)
    }
}
