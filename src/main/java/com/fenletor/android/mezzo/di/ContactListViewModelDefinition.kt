/*
 * Builds ContactListViewModel for Koin, typed as ViewModel, from a CoroutineDispatcher and the
 * IContactsInteractor found in the scope.
 */
package com.fenletor.android.mezzo.di

import androidx.lifecycle.ViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ContactListViewModel
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.IContactsInteractor
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContactListViewModelDefinition: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Here the dispatcher comes before the interactor, the reverse of CameraSettingsViewModel.
        // Each call must follow its own constructor.
        return ContactListViewModel(
            scope.get<CoroutineDispatcher>(),
            scope.get<IContactsInteractor>()
        )
    }
}
