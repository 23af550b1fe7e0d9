/*
 * Builds the mezzo interactor from the core socket requester and the mezzo repository, both
 * resolved from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.MezzoInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MezzoInteractorFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The repository is fetched by its interface type, so whatever binding the scope holds for it
     * is used.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        MezzoInteractor(
            scope.get<ICoreSocketRequester>(),
            scope.get<IMezzoRepository>(),
        )
}
