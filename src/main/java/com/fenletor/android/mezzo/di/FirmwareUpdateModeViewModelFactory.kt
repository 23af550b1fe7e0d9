/*
 * Koin factory function that assembles FirmwareUpdateModeViewModel from five scope lookups: a
 * CoroutineDispatcher, the get and set program option use cases, RebootUseCase and ClientProvider.
 * Unlike the other factories here, it is typed to return ViewModel rather than Any.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FirmwareUpdateModeViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val multiContext = scope.get<CoroutineDispatcher>(CoroutineDispatcher::class)
        val programOptionUseCase = scope.get<GetProgramOptionUseCase>(GetProgramOptionUseCase::class)
        val setProgramOptionUseCase = scope.get<SetProgramOptionUseCase>(SetProgramOptionUseCase::class)
        val rebootUseCase = scope.get<RebootUseCase>(RebootUseCase::class)
        val clientProvider = scope.get<ClientProvider>(ClientProvider::class)
        // Arguments are positional and must match the constructor order; each has a distinct type,
        // so a swapped pair is caught at compile time.
        return FirmwareUpdateModeViewModel(multiContext, programOptionUseCase, setProgramOptionUseCase, rebootUseCase, clientProvider)
    }
}
