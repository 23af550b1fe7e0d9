/*
 * Assembles a RebootDeviceViewModel from six dependencies resolved in the scope: a dispatcher, a
 * RebootUseCase, the app-config use case and state helper, a ClientProvider and a HubProvider. The
 * result is widened to ViewModel, so callers see only the base type, and the ParametersHolder
 * plays no part.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvi.viewModel.RebootDeviceViewModel
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RebootDeviceViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Every value is passed by position and looked up without a qualifier, so the order of
        // arguments must follow the constructor's parameter order.
        return RebootDeviceViewModel(scope.get(CoroutineDispatcher::class, null, null),
                scope.get(RebootUseCase::class, null, null),
                scope.get(GetAppConfigUseCase::class, null, null),
                scope.get(AppConfigStateHelper::class, null, null),
                scope.get(ClientProvider::class, null, null),
                scope.get(HubProvider::class, null, null))
    }
}
