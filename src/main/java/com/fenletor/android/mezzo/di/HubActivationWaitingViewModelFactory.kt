/*
 * Creates HubActivationWaitingViewModel with only a CoroutineDispatcher taken from the scope.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.mvi.viewModel.HubActivationWaitingViewModel

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HubActivationWaitingViewModelFactory :
    Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * No use case is injected and the parameters holder is ignored, so the dispatcher is the view
     * model's only injected input.
     */
    override operator fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ViewModel =
        HubActivationWaitingViewModel(
            scope.get<CoroutineDispatcher>()
        )
}
