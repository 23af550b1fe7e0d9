/*
 * Creates a ScenesSortingViewModel, exposed as a ViewModel, from a dispatcher and the
 * ScenesSortingUseCase type that ScenesSortingUseCaseFactory returns.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScenesSortingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The use case is looked up through the scope on every call, so whether instances are
        // shared depends on how its binding is declared.
        return ScenesSortingViewModel(scope.get(CoroutineDispatcher::class, null, null),
                scope.get(ScenesSortingUseCase::class, null, null))
    }
}
