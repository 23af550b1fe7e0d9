package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.wizard.IWizardDeviceConnector
import com.fenletor.android.mezzo.api.connection.wizard.WizardDeviceConnector
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.mvi.useCase.HubActivationUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DefaultGeofenceUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteUserRequestUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteWizardUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.GetHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SwitchHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SyncHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateRequestUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.HubActivationFragment
import com.fenletor.android.mezzo.mvi.view.fragments.HubActivationWaitingFragment
import com.fenletor.android.mezzo.mvi.view.fragments.HubListFragment
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationViewModel
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationWaitingViewModel
import com.fenletor.android.mezzo.mvi.viewModel.HubListViewModel
import com.fenletor.android.mezzo.wizard.WizardDatabaseImpl
import com.fenletor.android.mezzo.wizard.WizardInteractorImpl
import com.fenletor.android.mezzo.wizard.WizardRepository
import com.fenletor.mezzo.wizard.database.WizardDatabase
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    // Koin module for the wizard and hub screens: scoped use cases, view models bound
    // to their fragments, and root-level wizard services.
    private val appWizardModule = module {
        // Scoped declarations resolve only from a scope tied to this fragment type and are dropped
        // when that scope closes.
        scope<HubActivationFragment> {
            scopedOf(::HubActivationUseCase)
            viewModelOf(::HubActivationViewModel)
        }
        scope<HubActivationWaitingFragment> {
            viewModelOf(::HubActivationWaitingViewModel)
        }
        scope<HubListFragment> {
            // In this scope WizardRepository resolves to one WizardDatabaseImpl per fragment
            // scope, while the root binding below gives a new instance for each WizardDatabase
            // request.
            scopedOf(::WizardDatabaseImpl) bind WizardRepository::class
            scopedOf(::GetHubWizardListUseCase)
            scopedOf(::DeleteWizardUseCase)
            scopedOf(::DeleteUserRequestUseCase)
            scopedOf(::SwitchHubUseCase)
            scopedOf(::SyncHubWizardListUseCase)
            scopedOf(::UpdateRequestUseCase)
            scopedOf(::DefaultGeofenceUseCase)
            scopedOf(::UpdateHubUseCase)
            // Built by hand because the device-sync and geofence-reactivation use cases and the
            // dispatcher are not declared in this module, so another loaded module must provide
            // them or creation throws. The arguments are positional and must follow the
            // constructor order.
            viewModel {
                HubListViewModel(
                    get<GetHubWizardListUseCase>(),
                    get<DeleteUserRequestUseCase>(),
                    get<UpdateRequestUseCase>(),
                    get<DeleteWizardUseCase>(),
                    get<SwitchHubUseCase>(),
                    get<SyncHubWizardListUseCase>(),
                    get<IsDeviceSyncRequiredUseCase>(),
                    get<DefaultGeofenceUseCase>(),
                    get<ReactivateGeofencesUseCase>(),
                    get<UpdateHubUseCase>(),
                    get<CoroutineDispatcher>()
                )
            }
        }

        // Each injection gets a new connector.
        factoryOf(::WizardDeviceConnector) bind IWizardDeviceConnector::class
        factoryOf(::WizardDatabaseImpl) bind WizardDatabase::class
        // A single interactor is shared by every scope for the whole app lifetime.
        singleOf(::WizardInteractorImpl) bind WizardInteractor::class
    }
}
