/*
 * Declares the Koin dependency graph for the wizard screens. It holds one repository for the whole
 * container. The activity and each fragment get their own scope, holding scoped use cases and a
 * view model built by factory. Koin resolves each get() by its declared or inferred type when an
 * object is requested. A scoped use case is therefore created once per scope instance and shared
 * by every view model made in that scope, while a new view model is built on each request.
 */
package com.fenletor.mezzo.wizard.di

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.wizard.database.WizardDatabase
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import com.fenletor.mezzo.wizard.repositories.WizardRepository
import com.fenletor.mezzo.wizard.repositories.WizardRepositoryImpl
import com.fenletor.mezzo.wizard.ui.AddressFragment
import com.fenletor.mezzo.wizard.ui.AdminCongratulationsFragment
import com.fenletor.mezzo.wizard.ui.ConnectionFragment
import com.fenletor.mezzo.wizard.ui.ManualDataInputFragment
import com.fenletor.mezzo.wizard.ui.ScanQrCodeFragment
import com.fenletor.mezzo.wizard.ui.SearchDevicesFragment
import com.fenletor.mezzo.wizard.ui.SelectHomeWifiFragment
import com.fenletor.mezzo.wizard.ui.SelectLocationFragment
import com.fenletor.mezzo.wizard.ui.UserCongratulationsFragment
import com.fenletor.mezzo.wizard.ui.WizardActivity
import com.fenletor.mezzo.wizard.useCases.AddressUseCase
import com.fenletor.mezzo.wizard.useCases.AdminCongratulationsUseCase
import com.fenletor.mezzo.wizard.useCases.ConnectionUseCase
import com.fenletor.mezzo.wizard.useCases.DeviceLocationUseCase
import com.fenletor.mezzo.wizard.useCases.LoadMapImageUseCase
import com.fenletor.mezzo.wizard.useCases.LoadTimeAndDateUseCase
import com.fenletor.mezzo.wizard.useCases.MainWizardUseCase
import com.fenletor.mezzo.wizard.useCases.ManualDataInputUseCase
import com.fenletor.mezzo.wizard.useCases.ScanQrCodeUseCase
import com.fenletor.mezzo.wizard.useCases.SearchDevicesUseCase
import com.fenletor.mezzo.wizard.useCases.SelectHomeWifiUseCase
import com.fenletor.mezzo.wizard.useCases.SelectLocationUseCase
import com.fenletor.mezzo.wizard.useCases.UserCongratulationsUseCase
import com.fenletor.mezzo.wizard.viewModels.AddressViewModel
import com.fenletor.mezzo.wizard.viewModels.AdminCongratulationsViewModel
import com.fenletor.mezzo.wizard.viewModels.ConnectionViewModel
import com.fenletor.mezzo.wizard.viewModels.MainWizardViewModel
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputViewModel
import com.fenletor.mezzo.wizard.viewModels.ScanQrCodeViewModel
import com.fenletor.mezzo.wizard.viewModels.SearchDevicesViewModel
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiViewModel
import com.fenletor.mezzo.wizard.viewModels.SelectLocationViewModel
import com.fenletor.mezzo.wizard.viewModels.UserCongratulationsViewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val wizardModule = module {
    // single keeps one repository for the whole container, and bind makes requests for
    // WizardRepository return that same instance; a WizardDatabase must be resolvable when it is
    // first created.
    single {
        WizardRepositoryImpl(
            get<WizardDatabase>()
        )
    } bind WizardRepository::class

    // Definitions inside scope<T> resolve only through a scope tied to an instance of T, so the
    // activity or fragment must have its scope open before these types are requested.
    scope<WizardActivity> {
        scoped { MainWizardUseCase(get(), get<WizardInteractor>()) }
        // factory builds a new view model on each request; its untyped get() arguments take their
        // types from the constructor and can pick up the scoped use case above.
        factory { MainWizardViewModel(get(), get()) }
    }

    scope<SearchDevicesFragment> {
        scoped { SearchDevicesUseCase(get(), get<WizardInteractor>()) }
        factory { SearchDevicesViewModel(get(), get()) }
    }

    scope<ConnectionFragment> {
        // StringProvider is named as a typed third argument, so a StringProvider definition must
        // be reachable from this fragment's scope.
        scoped { ConnectionUseCase(get(), get<WizardInteractor>(), get<StringProvider>()) }
        factory { ConnectionViewModel(get(), get()) }
    }

    scope<AddressFragment> {
        scoped { LoadTimeAndDateUseCase(get(), get<WizardInteractor>()) }
        // The explicit type parameter registers the client under FusedLocationProviderClient,
        // which is the type DeviceLocationUseCase asks for below.
        scoped<FusedLocationProviderClient> {
            LocationServices.getFusedLocationProviderClient(get<Context>())
        }
        scoped {
            DeviceLocationUseCase(
                get(),
                get<WizardInteractor>(),
                get<FusedLocationProviderClient>()
            )
        }
        scoped { AddressUseCase(get(), get<WizardInteractor>()) }
        scoped { LoadMapImageUseCase(get<Context>(), get(), get<WizardInteractor>()) }
        // The five untyped get() calls take their types from the AddressViewModel constructor and
        // are looked up in this scope first, so the scoped use cases here are shared within one
        // fragment scope.
        factory {
            AddressViewModel(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
    scope<AdminCongratulationsFragment> {
        scoped { AdminCongratulationsUseCase(get(), get<WizardInteractor>()) }
        factory { AdminCongratulationsViewModel(get(), get()) }
    }
    // AddressUseCase is declared again because definitions in the AddressFragment scope are not
    // visible here; each of the two fragment scopes gets its own instance.
    scope<SelectLocationFragment> {
        scoped { AddressUseCase(get(), get<WizardInteractor>()) }
        scoped { SelectLocationUseCase(get(), get<WizardInteractor>()) }
        factory { SelectLocationViewModel(get(), get(), get()) }
    }
    scope<ScanQrCodeFragment> {
        scoped { ScanQrCodeUseCase(get(), get<WizardInteractor>()) }
        factory { ScanQrCodeViewModel(get(), get(), get<StringProvider>()) }
    }
    scope<UserCongratulationsFragment> {
        scoped { UserCongratulationsUseCase(get(), get<WizardInteractor>()) }
        factory { UserCongratulationsViewModel(get(), get()) }
    }
    scope<ManualDataInputFragment> {
        scoped { ManualDataInputUseCase(get(), get<WizardInteractor>()) }
        factory { ManualDataInputViewModel(get(), get()) }
    }
    scope<SelectHomeWifiFragment> {
        scoped { SelectHomeWifiUseCase(get(), get<WizardInteractor>()) }
        factory { SelectHomeWifiViewModel(get(), get()) }
    }
}
