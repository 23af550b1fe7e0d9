/*
 * Builds CameraSettingsViewModel for Koin and returns it typed as the ViewModel base class, so the
 * definition's own type does not name the concrete view model.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CameraSettingsViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The use case comes first and the dispatcher second, following the constructor's
        // positional order.
        return CameraSettingsViewModel(
            scope.get<CameraAppSettingsUseCase>(),
            scope.get<CoroutineDispatcher>()
        )
    }
}
