/*
 * Creates a DeviceTimeViewModel, returned as a plain ViewModel, whose HubProvider, dispatcher and
 * DeviceTimeRepository all come from the Koin scope passed in.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepository
import com.fenletor.android.mezzo.mvi.viewModel.DeviceTimeViewModel
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MezzoTimeDeviceTimeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Each get passes a null qualifier and null parameters, so it resolves the default binding
        // for that class and throws if the scope has none.
        return DeviceTimeViewModel(scope.get(HubProvider::class, null, null),
                scope.get(CoroutineDispatcher::class, null, null),
                scope.get(DeviceTimeRepository::class, null, null))
    }
}
