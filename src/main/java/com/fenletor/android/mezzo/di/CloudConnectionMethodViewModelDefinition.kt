/*
 * Builds a CloudConnectionMethodViewModel for Koin by resolving each of its five dependencies from
 * the given scope and passing them to the constructor in order.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.viewModel.CloudConnectionMethodViewModel
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CloudConnectionMethodViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Each scope.get call looks up the definition registered for that class with no qualifier
        // and no injection parameters. Arguments match the constructor by position, so the call
        // order must follow the constructor's parameter order.
        return CloudConnectionMethodViewModel(
            scope.get(CoroutineDispatcher::class, null, null),
            scope.get(GetProgramOptionUseCase::class, null, null),
            scope.get(SetProgramOptionUseCase::class, null, null),
            scope.get(ClientProvider::class, null, null),
            scope.get(HubProvider::class, null, null)
        )

    }
}
