package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.utils.ZwDeviceDefaultNameResolver
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.ZWaveProvider
import com.fenletor.android.mezzo.mvi.useCase.zWave.CheckZWaveDeviceStateUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.DeleteZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.EditZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.GetZWaveDeviceAdditionalInfoUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.GetZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.IsZWaveUsedInSceneUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.RefreshZWaveDeviceDataAfterAddingUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ReinterviewZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.RemoveFailedZWaveDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveDeviceNeighborUpdateUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.addDevice.AddZWaveDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveSubDevicesFragment
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveSubDevicesViewModel
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ZWaveDeviceWakeUpHelper
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.ReplaceZWaveDeviceFragment
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.zwaveDetails.model.api.IZWaveInfoApi
import com.fenletor.android.mezzo.zwaveDetails.model.api.ZWaveInfoApi
import com.fenletor.android.mezzo.zwaveDetails.model.dao.IZWaveInfoDatabase
import com.fenletor.android.mezzo.zwaveDetails.model.dao.ZWaveInfoDatabase
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import com.fenletor.android.mezzo.zwaveDetails.model.repository.ZWaveInfoRepository
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.EditParameterUseCase
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.GetSetConfigParamsUseCase
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ReplaceZWaveUseCase
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ShowConfigParamsListUseCase
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ShowDeviceInfoUseCase
import com.fenletor.android.mezzo.zwaveDetails.screen.details.ZWaveDetailsFragment
import com.fenletor.android.mezzo.zwaveDetails.screen.details.ZWaveDetailsMainViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.edit.ZWaveConfigParamsEditFragment
import com.fenletor.android.mezzo.zwaveDetails.screen.info.ZWaveDetailsInfoViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.ZwManualConfigParamsFragment
import com.fenletor.android.mezzo.zwaveDetails.screen.manual.ZwManualConfigParamsViewModel
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.ZWaveDetailsParamsListViewModel
import com.fenletor.mezzo.configParams.feature.ZwaveConfigParamParser
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

object KoinDi {

    private val zwaveModule = module {
        single {
            ZWaveDeviceWakeUpHelper(get())
        }
        single {
            ZwDeviceDefaultNameResolver()
        }

        single<IZWaveInfoApi> {
            ZWaveInfoApi(
                get<ZWaveEventCatcher>(),
                get<IZwaveSocketRequester>()
            )
        }

        single<IZWaveInfoDatabase> {
            ZWaveInfoDatabase()
        }

        // This is a process-wide singleton, so every fragment scope sees the same repository,
        // backed by the single API and database instances defined above.
        single<IZWaveInfoRepository> {
            ZWaveInfoRepository(
                zwaveInfoApi = get(),
                zwaveInfoDatabase = get()
            )
        }

        scope<ZWaveDetailsFragment> {
            // A single provider is kept per details fragment scope and is shared by the info use
            // case defined below.
            scoped<IZWaveProvider> {
                ZWaveProvider()
            }

            // Koin creates a scoped instance once per scope, so the deviceId given on the first
            // resolution is kept. Later lookups in the same fragment scope get that instance even
            // if they pass a different id. One fragment scope therefore serves exactly one device.
            scoped { (deviceId: Long) ->
                ShowDeviceInfoUseCase(
                    deviceId,
                    repository = get<IZWaveInfoRepository>(),
                    get<IZWaveProvider>(),
                )
            }

            scoped { (deviceId: Long) ->
                ShowConfigParamsListUseCase(
                    deviceId,
                    repository = get<IZWaveInfoRepository>()
                )
            }

            // A factory makes a new view model on every lookup, but each one shares the scoped
            // ShowDeviceInfoUseCase that belongs to the fragment scope.
            factory { (deviceId: Long) ->
                ZWaveDetailsInfoViewModel(
                    dispatcher = get(),
                    showDeviceInfoUseCase = get { parametersOf(deviceId) }
                )
            }

            factory { (deviceId: Long) ->
                ZWaveDetailsParamsListViewModel(
                    dispatcher = get(),
                    showConfigParamsListUseCase = get { parametersOf(deviceId) }
                )
            }

            factory {
                ZWaveDetailsMainViewModel()
            }
        }

        scope<ZwManualConfigParamsFragment> {
            // As with the details scope, the first deviceId resolved fixes this use case for the
            // fragment scope, and the view model factory below reuses it.
            scoped { (deviceId: Long) ->
                GetSetConfigParamsUseCase(
                    deviceId,
                    repository = get()
                )
            }

            factory { (deviceId: Long) ->
                ZwManualConfigParamsViewModel(
                    dispatcher = get(),
                    getSetConfigParamsUseCase = get {
                        parametersOf(deviceId)
                    }
                )
            }
        }

        scope<ZWaveConfigParamsEditFragment> {
            // Positional parameters come in as a Long device id followed by an Int parameter id.
            // Since this is scoped, the first pair resolved fixes the instance for the whole
            // fragment scope.
            scoped { (deviceId: Long, paramId: Int) ->
                EditParameterUseCase(
                    deviceId = deviceId,
                    paramId = paramId,
                    repository = get(),
                    get<ZwaveConfigParamParser>(),
                )
            }
        }

        scope<ReplaceZWaveDeviceFragment> {
            // The first deviceId resolved in this fragment scope fixes the replace use case for
            // that scope.
            scoped { (deviceId: Long) ->
                ReplaceZWaveUseCase(
                    deviceId = deviceId,
                    get<ZwaveApiRequester>(),
                    get<IZwaveSocketRequester>(),
                    get<HubProvider>()
                )
            }
        }

        scope<AddZWaveDeviceFragment> {
            // Every constructor argument is resolved with get(), so each one needs a definition
            // that is reachable from this scope. Exactly one instance exists per fragment scope.
            scopedOf(::RefreshZWaveDeviceDataAfterAddingUseCase)

            viewModelOf(::AddZWaveDeviceViewModel)
        }

        scope<EditZWaveDeviceFragment> {
            // Parameters are destructured by position, so callers must pass parametersOf(deviceId,
            // initializeOnInit) in that order and with those types. The use cases below are built
            // inline rather than registered. Each view model gets its own instances, and nothing
            // else can resolve them from the container.
            viewModel { (deviceId: Long, initializeOnInit: Boolean) ->
                EditZWaveDeviceViewModel(
                    dispatcher = get(),
                    zwaveDeviceId = deviceId,
                    initializeOnInit = initializeOnInit,
                    stringsProvider = get(),
                    zWaveDeviceWakeUpHelper = get(),
                    deviceDescription = get(),
                    defaultZwDeviceNameResolver = get(),
                    getZWaveDeviceUseCase = GetZWaveDeviceUseCase(get<ZWaveDeviceDatabase>()),
                    getRoomsGroupsUseCase = get(),
                    getZWaveDeviceAdditionalInfoUseCase = GetZWaveDeviceAdditionalInfoUseCase(
                        get<CoroutineDispatcher>(),
                        get<IZWaveInfoDatabase>()
                    ),
                    editZWaveDeviceUseCase = EditZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>(),
                        get<IZWaveApiRequester>()
                    ),
                    reinterviewZWaveDeviceUseCase = ReinterviewZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>(),
                        get<HubProvider>()
                    ),
                    checkZWaveDeviceStateUseCase = CheckZWaveDeviceStateUseCase(get<IZwaveSocketRequester>()),
                    removeFailedZWaveDeviceUseCase = RemoveFailedZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>()
                    ),
                    zWaveDeviceNeighborUpdateUseCase = ZWaveDeviceNeighborUpdateUseCase(get<IZwaveSocketRequester>()),
                    deleteZWaveDeviceUseCase = DeleteZWaveDeviceUseCase(
                        get<ClientProvider>(),
                        get<StringProvider>(),
                        get<IZwaveSocketRequester>(),
                        get<ZWaveDeviceDatabase>()
                    ),
                    isZWaveUsedInSceneUseCase = IsZWaveUsedInSceneUseCase(
                        get<SceneDatabase>(),
                        get<ZWaveDeviceDatabase>()
                    ),
                )
            }
        }

        scope<EditZWaveSubDevicesFragment> {
            // The list is taken as given, and the view model receives it unchanged.
            viewModel { (subDeviceIds: List<Long>) ->
                EditZWaveSubDevicesViewModel(
                    subDeviceIds = subDeviceIds,
                    dispatcher = get(),
                )
            }
        }
    }
}
