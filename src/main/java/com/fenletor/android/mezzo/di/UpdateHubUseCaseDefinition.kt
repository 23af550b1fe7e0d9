/*
 * Builds UpdateHubUseCase for Koin from a CoroutineDispatcher, the IMezzoDataBase and the
 * IUnitDeviceApiRequester. SyncHubWizardListUseCaseDefinition resolves the same requester type.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateHubUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateHubUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateHubUseCase> {
    /**
     * The order follows the constructor: the dispatcher, then the database, then the requester.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdateHubUseCase =  UpdateHubUseCase(
        scope.get<CoroutineDispatcher>(),
        scope.get<IMezzoDataBase>(),
        scope.get<IUnitDeviceApiRequester>(),
    )
}
