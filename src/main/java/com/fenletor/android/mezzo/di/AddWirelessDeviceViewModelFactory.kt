/*
 * Builds an AddWirelessDeviceViewModel for Koin by resolving a CoroutineDispatcher and an
 * AddWirelessDeviceUseCase from the given scope and passing them to its constructor. The
 * ParametersHolder is never read, so parameters supplied at injection time have no effect.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.addDevice.AddWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddWirelessDeviceViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddWirelessDeviceViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val dispatcher = scope.get<CoroutineDispatcher>()
        val addWirelessDeviceUseCase = scope.get<AddWirelessDeviceUseCase>()
        return AddWirelessDeviceViewModel(dispatcher, addWirelessDeviceUseCase)
    }
}
