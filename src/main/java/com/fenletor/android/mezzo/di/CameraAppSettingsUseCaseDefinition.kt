/*
 * Builds a CameraAppSettingsUseCase for Koin by resolving the camera requester, the settings
 * storage, a dispatcher and the hub provider from the scope.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CameraAppSettingsUseCaseDefinition : Function2<Scope, ParametersHolder, CameraAppSettingsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CameraAppSettingsUseCase {
        // The requester is looked up as ICameraAppRequester. CameraAppRequesterDefinition returns
        // the concrete class, so this lookup succeeds only if some binding exposes that interface.
        return CameraAppSettingsUseCase(
            scope.get<ICameraAppRequester>(),
            scope.get<ICameraSettingsStorage>(),
            scope.get<CoroutineDispatcher>(),
            scope.get<HubProvider>()
        )
    }
}
