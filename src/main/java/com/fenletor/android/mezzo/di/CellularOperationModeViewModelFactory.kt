/*
 * Builds a CellularOperationModeViewModel for Koin by pulling its four dependencies out of the
 * given scope, in the order the constructor takes them; the ParametersHolder is never read, so
 * nothing passed at the call site reaches the view model.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.viewModel.CellularOperationModeViewModel
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CellularOperationModeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * If any of the four types has no definition reachable from this scope, Koin throws and no
     * view model is built.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel = CellularOperationModeViewModel(
        scope.get<CoroutineDispatcher>(),
        scope.get<HubProvider>(),
        scope.get<GetProgramOptionUseCase>(),
        scope.get<SetProgramOptionUseCase>()
    )
}
