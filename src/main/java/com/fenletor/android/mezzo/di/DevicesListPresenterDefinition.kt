/*
 * Assembles a DevicesListPresenter by pulling eight collaborators out of the Koin scope: mostly
 * device-list use cases, plus GetAppConfigUseCase, AppConfigStateHelper and the HubProvider.
 */
package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesList.DevicesListPresenter
import com.fenletor.android.mezzo.devicesList.useCase.DeleteDeviceUseCase
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.devicesList.useCase.ObserveDevicesListUseCase
import com.fenletor.android.mezzo.devicesList.useCase.RefreshDevicesStatesUseCase
import com.fenletor.android.mezzo.devicesList.useCase.SetDeviceStateUseCase
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is typed Any rather than ViewModel, unlike the ViewModel definitions in this package,
 * so this presenter is produced as a plain object.
 */
class DevicesListPresenterDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // RefreshDevicesStatesUseCase, resolved here, is built by
        // RefreshDevicesStatesUseCaseDefinition and itself pulls IsDeviceSyncRequiredUseCase,
        // which the presenter also receives directly. All eight argument types differ, so
        // reordering these lines without changing the constructor fails to compile.
        return DevicesListPresenter(
            scope.get(GetAppConfigUseCase::class, null, null),
            scope.get(ObserveDevicesListUseCase::class, null, null),
            scope.get(SetDeviceStateUseCase::class, null, null),
            scope.get(DeleteDeviceUseCase::class, null, null),
            scope.get(RefreshDevicesStatesUseCase::class, null, null),
            scope.get(IsDeviceSyncRequiredUseCase::class, null, null),
            scope.get(AppConfigStateHelper::class, null, null),
            scope.get(HubProvider::class, null, null)
        )

    }
}
