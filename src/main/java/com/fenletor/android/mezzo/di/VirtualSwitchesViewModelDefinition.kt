/*
 * Builds a VirtualSwitchesViewModel from a CoroutineDispatcher, the virtual-switch and
 * program-option socket requesters, ObserveVirtualSwitchUseCase and the HubProvider, all taken
 * from the Koin scope.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel

import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.mvi.viewModel.VirtualSwitchesViewModel
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class VirtualSwitchesViewModelDefinition : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // ObserveVirtualSwitchUseCase is also built from a HubProvider lookup, so the view model
        // and its use case resolve that type from the scope separately. Each lookup throws if its
        // type has no definition in scope.
        return VirtualSwitchesViewModel(
            scope.get(CoroutineDispatcher::class, null, null),
            scope.get(IVirtualSwitchesSocketRequester::class, null, null),
            scope.get(IPoSocketRequester::class, null, null),
            scope.get(ObserveVirtualSwitchUseCase::class, null, null),
            scope.get(HubProvider::class, null, null)
        )

    }
}
