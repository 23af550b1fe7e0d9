/*
 * Builds the trusted wifi list ViewModel for Koin, pulling its dispatcher, interactor, unit device
 * requester, three use cases and access politics from the scope. Unlike the other factories here,
 * it is typed to return ViewModel, so callers receive that type without a cast.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.AddTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.DeleteTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.viewModel.TrustedWifiListViewModel
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Fabric that returns [TrustedWifiListViewModel]
 *
 * @return [TrustedWifiListViewModel] - Trusted wifi list mvi viewModel
 */
class TrustedWifiListViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        val dispatcher: CoroutineDispatcher = p1.get()
        val interactor: ITrustedWifiInteractor = p1.get()
        val unitDeviceApiRequester: IUnitDeviceApiRequester = p1.get()
        // The add and delete use cases are themselves resolved from the scope, so definitions for
        // them must be registered, and their own dependencies are resolved during these calls.
        val addTrustedWifiUseCase: AddTrustedWifiUseCase = p1.get()
        val getProgramOptionUseCase: GetProgramOptionUseCase = p1.get()
        val deleteTrustedWifiUseCase: DeleteTrustedWifiUseCase = p1.get()
        val iAccessPolitics: IAccessPolitics = p1.get()

        // Seven positional arguments, passed in the order of the TrustedWifiListViewModel
        // constructor.
        return TrustedWifiListViewModel(dispatcher, interactor, unitDeviceApiRequester, addTrustedWifiUseCase, getProgramOptionUseCase, deleteTrustedWifiUseCase, iAccessPolitics)
    }
}
