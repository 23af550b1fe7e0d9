package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.devicesInfo.twrInfo.TwrInfoActivity
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.TwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.DiagnoseTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.ObserveTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.ZWaveInfoActivity
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.ZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.ZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.LoadDeviceInfoUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ObserveZWaveUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ZWaveInfoUseCase
import com.fenletor.android.mezzo.devicesList.DevicesListFragment
import com.fenletor.android.mezzo.devicesList.DevicesListPresenter
import com.fenletor.android.mezzo.devicesList.dao.DeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.DevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.IDeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.ISetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.dao.SetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingFragment
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingViewModel
import com.fenletor.android.mezzo.devicesList.sorting.dao.SortingDevicesStorage
import com.fenletor.android.mezzo.devicesList.sorting.dao.SortingDevicesStorageImpl
import com.fenletor.android.mezzo.devicesList.sorting.useCase.DevicesSortingRepository
import com.fenletor.android.mezzo.devicesList.useCase.DeleteDeviceUseCase
import com.fenletor.android.mezzo.devicesList.useCase.ObserveDevicesListUseCase
import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.devicesList.useCase.RefreshDevicesStatesUseCase
import com.fenletor.android.mezzo.devicesList.useCase.SetDeviceStateUseCase
import com.fenletor.android.mezzo.model.utils.description.ZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.mvi.view.fragments.CloudConnectionMethodFragment
import com.fenletor.android.mezzo.mvi.view.fragments.virtual.VirtualSwitchesFragment
import com.fenletor.android.mezzo.mvi.viewModel.CloudConnectionMethodViewModel
import com.fenletor.android.mezzo.mvi.viewModel.VirtualSwitchesViewModel
import com.fenletor.android.mezzo.utils.devices.DeviceProgressCanceller
import com.fenletor.android.mezzo.utils.devices.IDeviceProgressCanceller
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

object KoinDi {

    // Koin module that wires up the devices list, the TWR and Z-Wave info screens,
    // device sorting and the virtual switch and cloud connection screens.
    private val devicesList = module {
        // A factory builds a new DevicesProvider on every lookup; the binding lets it be requested
        // as IDevicesProvider.
        factoryOf(::DevicesProvider) bind IDevicesProvider::class

        // Each scoped definition gives one instance per activity scope, shared within that scope
        // and released when the scope closes.
        scope<TwrInfoActivity> {
            scoped<ITwrProvider> { TwrProvider() }
            scoped {
                ObserveTwrUseCase(get())
            }
            scoped { DiagnoseTwrUseCase(get(), get()) }
        }

        scope<ZWaveInfoActivity> {
            scoped {
                ObserveZWaveUseCase(
                    get<IZWaveProvider>(),
                    ZWaveDeviceDescriptionProvider(get())
                )
            }
            // This use case gets its own ZWaveInfoApi built right here, so it is a different
            // instance from the IZWaveInfoApi registered below.
            scoped { ZWaveInfoUseCase(get(), ZWaveInfoApi(get(), get())) }
            scoped<IZWaveInfoApi> {
                ZWaveInfoApi(get(), get())
            }
            scopedOf(::LoadDeviceInfoUseCase)
            // Koin resolves definitions lazily, so declaring IZWaveProvider after the use case
            // that needs it still works.
            scoped<IZWaveProvider> { ZWaveProvider() }
        }

        scope<DevicesListFragment> {
            // bind exposes the same scoped instance under both the concrete class and the
            // interface.
            scopedOf(::SetDeviceStateApi) bind ISetDeviceStateApi::class
            scopedOf(::DeleteDeviceApi) bind IDeleteDeviceApi::class
            scopedOf(::DeviceProgressCanceller) bind IDeviceProgressCanceller::class
            scopedOf(::ObserveDevicesListUseCase)
            scopedOf(::SetDeviceStateUseCase)
            scopedOf(::DeleteDeviceUseCase)
            scopedOf(::RefreshDevicesStatesUseCase)
            scopedOf(::DevicesListPresenter)

        }

        scope<DevicesSortingFragment> {
            scoped<SortingDevicesStorage> { SortingDevicesStorageImpl(get(), get()) }
            // The repository is built inline for this view model and is not shared with other
            // definitions in the scope.
            viewModel {
                DevicesSortingViewModel(
                    DevicesSortingRepository(
                        get(),
                        get(),
                        get(),
                        get()
                    ),
                    get()
                )
            }
        }

        scope<VirtualSwitchesFragment> {
            scopedOf(::ObserveVirtualSwitchUseCase)
            // viewModelOf fills the constructor arguments by type from this scope or the root
            // module.
            viewModelOf(::VirtualSwitchesViewModel)
        }

        scope<CloudConnectionMethodFragment> {
            viewModelOf(::CloudConnectionMethodViewModel)
        }
    }
}
