/*
 * Creates a MezzoTimeRecommendationsViewModel, returned as a ViewModel, from a dispatcher, a
 * GetAppConfigUseCase and an AppConfigStateHelper taken from the Koin scope. The ParametersHolder
 * argument is unused.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.viewModel.MezzoTimeRecommendationsViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MezzoTimeRecommendationsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The lookups run in argument order, so the dispatcher is resolved first, and any missing
        // binding stops construction.
        return MezzoTimeRecommendationsViewModel(scope.get(CoroutineDispatcher::class, null, null),
                scope.get(GetAppConfigUseCase::class, null, null), scope.get(AppConfigStateHelper::class, null, null))
    }
}
