/*
 * Supplies HubActivationViewModel to Koin with a dispatcher and the activation use case.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.mvi.useCase.HubActivationUseCase
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationViewModel

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HubActivationViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * Declaring ViewModel as the result lets the compiler check the subtype. Resolving the use
     * case here also resolves everything it depends on.
     */
    override operator fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ViewModel =
        HubActivationViewModel(
            scope.get<CoroutineDispatcher>(),
            scope.get<HubActivationUseCase>()
        )
}
