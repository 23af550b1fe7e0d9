/*
 * Creates the feature-level UserSocketRequesterImpl from the HubProvider and the api-level
 * UserSocketRequesterImpl in the scope; since both classes share a simple name, the feature class
 * is written fully qualified.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.user.UserSocketRequesterImpl
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UsersSocketRequesterFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // wraps the api-level requester into the feature-level one
        return com.fenletor.android.mezzo.feature.users.UserSocketRequesterImpl(p1.get<HubProvider>(), p1.get<UserSocketRequesterImpl>())
    }
}
