/*
 * Builds the users sync use case for Koin from a dispatcher, the wireless socket requester and the
 * users repository resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCaseImpl
import com.fenletor.mezzo.sphereUsers.data.repository.UsersRepository
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [UsersSyncUseCaseImpl]
 *
 * @return [UsersSyncUseCaseImpl]
 */
class UsersSyncUseCaseFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val dispatcher: CoroutineDispatcher = p1.get()
        val socketRequester: IWirelessSocketRequester = p1.get()
        // UsersRepository comes from a separate package tree but is still resolved through this
        // scope, so a definition for it must be visible here.
        val usersRepository: UsersRepository = p1.get()
        return UsersSyncUseCaseImpl(dispatcher, socketRequester,
                            usersRepository)
    }
}
