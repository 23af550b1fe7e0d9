/*
 * Supplies a HubType to Koin, built around the HubProvider resolved from the scope, which is the
 * only dependency it receives here.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.feature.users.interfaces.HubType
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HubTypeFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val hubProvider: HubProvider = p1.get()
        return HubType(hubProvider)
    }
}
