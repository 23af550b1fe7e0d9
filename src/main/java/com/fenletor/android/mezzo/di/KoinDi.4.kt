package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.mvi.useCase.addDevice.AddWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.editDevice.EditWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.addDevice.AddWirelessDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditWirelessDeviceFragment
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddWirelessDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditWirelessDeviceViewModel
import com.fenletor.android.mezzo.mvp.model.diagnostic.api.IDeviceDiagnosticApi
import com.fenletor.android.mezzo.mvp.model.diagnostic.api.WirelessDeviceApi
import com.fenletor.android.mezzo.mvp.model.diagnostic.interactor.DeviceDiagnosticInteractor
import com.fenletor.android.mezzo.mvp.model.diagnostic.interactor.IDeviceDiagnosticInteractor
import com.fenletor.android.mezzo.mvp.model.diagnostic.repository.DeviceDiagnosticRepository
import com.fenletor.android.mezzo.mvp.model.diagnostic.repository.IDeviceDiagnosticRepository
import com.fenletor.android.mezzo.mvp.model.perimeter.api.ArmPerimeterApi
import com.fenletor.android.mezzo.mvp.model.perimeter.api.IArmPerimeterApi
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.IPerimeterInteractor
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.PerimeterInteractor
import com.fenletor.android.mezzo.mvp.model.perimeter.repository.IPerimeterDeviceRepository
import com.fenletor.android.mezzo.mvp.model.perimeter.repository.PerimeterDeviceRepository
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.MultichannelSubDevicesInteractor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Koin modules that register the multichannel sub-devices, wireless add/edit
 * device, device diagnostic and arm perimeter dependencies.
 */
object KoinDi {
    private val multiChannelModule = module {
        // The database and description provider come from definitions outside this module and are
        // resolved when the factory runs.
        factory<IMultichannelSubDevicesInteractor> {
            MultichannelSubDevicesInteractor(
                subDeviceDatabase = get(),
                descriptionProvider = get()
            )
        }
    }
    private val wirelessModule = module {
        // These definitions resolve only from this fragment's scope; the view model gets its use
        // case from the factory declared beside it.
        scope<AddWirelessDeviceFragment> {
            // viewModelOf fills every constructor argument with get(), so each needs a definition
            // reachable from this scope.
            viewModelOf(::AddWirelessDeviceViewModel)
            factoryOf(::AddWirelessDeviceUseCase)
        }

        // The use case takes the device id from the view model parameters, so it is built inline
        // for each view model instead of being resolved from the container.
        scope<EditWirelessDeviceFragment> {
            // Parameters: device id, then the advanced mode flag
            viewModel { (twrId: Long, isAdvanced: Boolean) ->
                EditWirelessDeviceViewModel(
                    ioDispatcher = get(),
                    isAdvanced = isAdvanced,
                    useCase = EditWirelessDeviceUseCase(
                        ioDispatcher = get(),
                        twrId = twrId,
                        twrProvider = get(),
                        roomStorage = get(),
                        groupStorage = get(),
                        requester = get()
                    ),
                    isTakeOnBoardUsesInScenesUseCase = get(),
                    getAppConfigUseCase = get(),
                    appConfigStateHelper = get()
                )
            }
        }

        // Single: one shared API and repository, so every interactor created by the factory below
        // uses the same instances.
        single<IDeviceDiagnosticApi> { WirelessDeviceApi(requester = get()) }
        single<IDeviceDiagnosticRepository> { DeviceDiagnosticRepository(database = get()) }
        // Factory: each request builds a new interactor.
        factory<IDeviceDiagnosticInteractor> {
            DeviceDiagnosticInteractor(
                repository = get(),
                api = get()
            )
        }
    }

    private val armPerimeterModule = module {
        // Same pattern as the diagnostic bindings: shared API and repository, with a new
        // interactor per request.
        single<IArmPerimeterApi> { ArmPerimeterApi(requester = get()) }
        single<IPerimeterDeviceRepository> { PerimeterDeviceRepository(database = get()) }
        factory<IPerimeterInteractor> {
            PerimeterInteractor(
                armPerimeterApi = get(),
                deviceRepository = get()
            )
        }
    }
}
