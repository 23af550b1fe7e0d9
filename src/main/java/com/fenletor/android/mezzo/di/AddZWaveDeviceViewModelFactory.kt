/*
 * Builds an AddZWaveDeviceViewModel for Koin by resolving its dispatcher, the
 * IncludeExcludeUseCase and the refresh-after-adding use case from the scope in which the
 * definition runs. Nothing is read from the ParametersHolder.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.RefreshZWaveDeviceDataAfterAddingUseCase
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddZWaveDeviceViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddZWaveDeviceViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val dispatcher = scope.get<CoroutineDispatcher>()
        val includeExcludeUseCase = scope.get<IncludeExcludeUseCase>()
        val refreshDeviceDataUseCase = scope.get<RefreshZWaveDeviceDataAfterAddingUseCase>()
        // Argument order follows the constructor: dispatcher, then the include/exclude use case,
        // then the refresh use case.
        return AddZWaveDeviceViewModel(dispatcher, includeExcludeUseCase, refreshDeviceDataUseCase)
    }
}
