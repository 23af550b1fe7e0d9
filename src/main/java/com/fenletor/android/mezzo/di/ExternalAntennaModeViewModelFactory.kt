/*
 * Builds an ExternalAntennaModeViewModel from a dispatcher and the get and set program-option use
 * cases, all looked up in the Koin scope whenever the factory runs.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExternalAntennaModeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Unlike the cellular factory, no HubProvider is resolved here; the three arguments are
     * positional, so their order must track the view model's constructor.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = ExternalAntennaModeViewModel(
        scope.get<CoroutineDispatcher>(),
        scope.get<GetProgramOptionUseCase>(),
        scope.get<SetProgramOptionUseCase>()
    )
}
