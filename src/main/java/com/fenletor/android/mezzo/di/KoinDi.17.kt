package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.requesters.CameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.feature.users.UserSocketRequesterImpl
import com.fenletor.android.mezzo.feature.users.interfaces.HubType
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.DeleteAccountUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.CellularOperationModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ContactListFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ExternalAntennaModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.FirmwareUpdateModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.CameraSettingsFragment
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CellularOperationModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CloudSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ContactListViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.NotificationSettingsViewModel
import com.fenletor.android.mezzo.mvp.model.contacts.api.ContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.api.IContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.ContactsInteractor
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.IContactsInteractor
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzo.sphereUsers.interfaces.IHubType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    val connectivityModule = module {
        // Definitions inside a scope<Fragment> block resolve only from a scope tied to that
        // fragment type. Looking them up from anywhere else fails when they are resolved.
        scope<CellularOperationModeFragment> {
            viewModelOf(::CellularOperationModeViewModel)
        }
        scope<ExternalAntennaModeFragment> {
            viewModelOf(::ExternalAntennaModeViewModel)
        }
        scope<FirmwareUpdateModeFragment> {
            // Only one RebootUseCase exists per fragment scope. Every definition in that scope
            // that needs it gets the same instance, and it is dropped when the scope closes.
            scoped {
                RebootUseCase(get(), get(), get())
            }

            viewModelOf(::FirmwareUpdateModeViewModel)
        }
    }

    val usersModule = module {

        // factoryOf builds a new instance on every lookup. bind also makes it resolvable through
        // the interface type.
        factoryOf(::HubType) bind IHubType::class

        factoryOf(::UserSocketRequesterImpl) bind UserSocketRequester::class
    }

    val applicationSettingsModule = module {

        // Each get() is matched by its constructor parameter type, so each of those types needs a
        // definition in a loaded module.
        viewModel {
            NotificationSettingsViewModel(get(), get(), get())
        }

        scope<CameraSettingsFragment> {
            // These scoped objects live as long as the CameraSettingsFragment scope. Consumers
            // inside that scope share one instance.
            scopedOf(::CameraAppRequester) bind ICameraAppRequester::class

            scopedOf(::CameraAppSettingsUseCase)

            viewModelOf(::CameraSettingsViewModel)
        }

        scope<ContactListFragment> {

            scopedOf(::ContactsApi) bind IContactsApi::class

            scopedOf(::ContactsInteractor) bind IContactsInteractor::class

            viewModelOf(::ContactListViewModel)
        }

    }

    val cloudSettingsModule = module {
        // This is a single instance for the whole application. It outlives any fragment or view
        // model that uses it.
        singleOf(::DeleteAccountUseCase)

        viewModel {
            CloudSettingsViewModel(get(), get(), get())
        }
    }

    val allModules = listOf(
            BaseCoreModule.modules,
            BaseCoroutineModule.modules,
            BaseUseCaseModules.modules,
            connectivityModule,
            applicationSettingsModule,
            cloudSettingsModule,
            NetworkModule.modules,
            UserModule.modules
    )

}
