/*
 * Builds the mezzo repository from the mezzo database, the user and hub providers and a coroutine
 * dispatcher resolved from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.MezzoRepository
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MezzoRepositoryFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The dispatcher is passed last here, unlike most factories in this package, because arguments
     * must match the repository constructor's positions.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        MezzoRepository(
            scope.get<IMezzoDataBase>(),
            scope.get<UserProvider>(),
            scope.get<HubProvider>(),
            scope.get<CoroutineDispatcher>(),
        )
}
