/*
 * Builds the app's Koin dependency graph and starts the container with it. Each private or public
 * `val` is a Koin `module` that groups the definitions for one feature area: root-level `single`
 * and `factory` entries, plus `scope<...>` blocks tied to individual fragments or activities.
 * `init` passes every module, together with several modules from shared libraries, to `initKoin`
 * in one list. Definitions refer to each other only through `get()`, so a type declared in one
 * module can be used by a constructor in another. Resolution happens lazily when something asks
 * for a type, not when `init` runs. The string qualifiers must match between the place that
 * registers a definition and the place that asks for it.
 */
package com.fenletor.android.mezzo.di

import android.content.ContentResolver
import android.content.SharedPreferences
import android.net.nsd.NsdManager
import androidx.work.WorkManager
import com.fenletor.android.mezzo.BuildConfig
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionHolder
import com.fenletor.android.mezzo.api.connection.implementation.HubConnection
import com.fenletor.android.mezzo.api.connection.implementation.IConnection
import com.fenletor.android.mezzo.api.connection.implementation.UnitConnection
import com.fenletor.android.mezzo.api.connection.utils.ConnectionChecker
import com.fenletor.android.mezzo.api.connection.utils.IStaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.connection.utils.MezzoCoreDirectConnectionGate
import com.fenletor.android.mezzo.api.connection.utils.MezzoCoreDirectConnectionGateImpl
import com.fenletor.android.mezzo.api.connection.utils.StaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.connection.wizard.IWizardDeviceConnector
import com.fenletor.android.mezzo.api.connection.wizard.WizardDeviceConnector
import com.fenletor.android.mezzo.api.requester.DaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.IDaylightTimeSavingsApiRequester
import com.fenletor.android.mezzo.api.requester.backup.BackupSocketRequester
import com.fenletor.android.mezzo.api.requester.backup.IBackupSocketRequester
import com.fenletor.android.mezzo.api.requester.basic.CoreRequester
import com.fenletor.android.mezzo.api.requester.basic.ICoreRequester
import com.fenletor.android.mezzo.api.requester.client.SphereAuthenticator
import com.fenletor.android.mezzo.api.requester.client.SphereInterceptor
import com.fenletor.android.mezzo.api.requester.core.CoreSocketRequester
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.api.requester.counters_checks.ISyncCountersSocketRequester
import com.fenletor.android.mezzo.api.requester.counters_checks.SyncCountersSocketRequester
import com.fenletor.android.mezzo.api.requester.firmware.FirmwareSocketRequesterImpl
import com.fenletor.android.mezzo.api.requester.geolocation.GeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.icons.DevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.icons.IDevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.MezzoProgramOptionDeviceTransport
import com.fenletor.android.mezzo.api.requester.programOptions.PrOpSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.CameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.ContactsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.DevicesDatabaseApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.EventApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.FactoryApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.GoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.MobileDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.NotificationsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.ResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.SyncAllApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.TimeApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.UserRequestsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IEventApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.INotificationsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISyncAllApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ITimeApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitConnectionApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUserRequestsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.scene.SceneApiRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.DeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.SceneRequester
import com.fenletor.android.mezzo.api.requester.scene.core.CoreInteractor
import com.fenletor.android.mezzo.api.requester.scene.core.ICoreInteractor
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabaseImpl
import com.fenletor.android.mezzo.api.requester.timers.ITimersSocketRequester
import com.fenletor.android.mezzo.api.requester.timers.TimersSocketRequester
import com.fenletor.android.mezzo.api.requester.user.UserSocketRequester as HubUserSocketRequester
import com.fenletor.android.mezzo.api.requester.user.UserSocketRequesterImpl as HubUserSocketRequesterImpl
import com.fenletor.android.mezzo.api.requester.virtual.switches.IVirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.api.requester.virtual.switches.VirtualSwitchesSocketRequester
import com.fenletor.android.mezzo.api.requester.virtual.switches.core.IVirtualSwitchesCoreInteractor
import com.fenletor.android.mezzo.api.requester.virtual.switches.core.VirtualSwitchesCoreInteractor
import com.fenletor.android.mezzo.api.requester.virtual.switches.database.IVirtualSwitchesDatabase
import com.fenletor.android.mezzo.api.requester.virtual.switches.database.VirtualSwitchesDatabase
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.wireless.WirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.ZwaveSocketRequester
import com.fenletor.android.mezzo.api.utils.ZwDeviceDefaultNameResolver
import com.fenletor.android.mezzo.api.utils.gsonResponseConverter
import com.fenletor.android.mezzo.api.utils.simpleGson
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.configuration.EndpointsInteractor
import com.fenletor.android.mezzo.configuration.EndpointsRepository
import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.configuration.IConfigurationProvider
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.configuration.IEndpointsRepository
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.db.provider.abstraction.BinaryBackupDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.ProgramOptionDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.UserActivityDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.db.provider.implementation.BinaryBackupDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.ProgramOptionDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.UserActivityDatabaseImpl
import com.fenletor.android.mezzo.db.provider.implementation.ZWaveDeviceDatabaseImpl
import com.fenletor.android.mezzo.devicesInfo.twrInfo.TwrInfoActivity
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.TwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.DiagnoseTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.twrInfo.useCase.ObserveTwrUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.ZWaveInfoActivity
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveInfoApi as IDeviceInfoZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.IZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.ZWaveInfoApi as DeviceInfoZWaveInfoApi
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.dao.ZWaveProvider
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.LoadDeviceInfoUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ObserveZWaveUseCase
import com.fenletor.android.mezzo.devicesInfo.zwaveInfo.useCase.ZWaveInfoUseCase
import com.fenletor.android.mezzo.devicesList.DevicesListFragment
import com.fenletor.android.mezzo.devicesList.DevicesListPresenter
import com.fenletor.android.mezzo.devicesList.dao.DeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.DeviceProvider
import com.fenletor.android.mezzo.devicesList.dao.DevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.IDeleteDeviceApi
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.devicesList.dao.IDevicesProvider
import com.fenletor.android.mezzo.devicesList.dao.ISetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.dao.SetDeviceStateApi
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingFragment
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingViewModel
import com.fenletor.android.mezzo.devicesList.sorting.dao.SortingDevicesStorage
import com.fenletor.android.mezzo.devicesList.sorting.dao.SortingDevicesStorageImpl
import com.fenletor.android.mezzo.devicesList.sorting.useCase.DevicesSortingRepository
import com.fenletor.android.mezzo.devicesList.useCase.DeleteDeviceUseCase
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCaseImpl
import com.fenletor.android.mezzo.devicesList.useCase.ObserveDevicesListUseCase
import com.fenletor.android.mezzo.devicesList.useCase.ObserveVirtualSwitchUseCase
import com.fenletor.android.mezzo.devicesList.useCase.RefreshDevicesStatesUseCase
import com.fenletor.android.mezzo.devicesList.useCase.SetDeviceStateUseCase
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelperImpl
import com.fenletor.android.mezzo.feature.appConfig.storage.AppConfigDatabase
import com.fenletor.android.mezzo.feature.appConfig.storage.AppConfigDatabaseImpl
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.appConfig.useCases.RefreshAppConfigUseCase
import com.fenletor.android.mezzo.feature.cameraSettings.CameraSettingsStorage
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorageImpl
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorageImpl
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.AddressProvider
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.AddressProviderImpl
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.GeofenceSocketRequester
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.GeofencesApi
import com.fenletor.android.mezzo.feature.geofences.data.repository.GeofencesRepository
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceNotifierUseCase
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.TriggerGeofenceUseCase
import com.fenletor.android.mezzo.feature.geofences.screen.add.AddGeofenceViewModel
import com.fenletor.android.mezzo.feature.geofences.screen.list.GeofencesListViewModel
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.feature.notifications.NotificationSettingsStorage
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorageImpl
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorageImpl
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorage
import com.fenletor.android.mezzo.feature.timers.storage.TimerStorageImpl
import com.fenletor.android.mezzo.feature.users.UserSocketRequesterImpl
import com.fenletor.android.mezzo.feature.users.interfaces.HubType
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorage
import com.fenletor.android.mezzo.feature.virualSwitch.VirtualSwitchStorageImpl
import com.fenletor.android.mezzo.graphics.coil.Coil
import com.fenletor.android.mezzo.graphics.coil.ICoil
import com.fenletor.android.mezzo.helper.DateHelper
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.interactors.FirmwareUpgradeInteractorImpl
import com.fenletor.android.mezzo.model.ClientAndUnitOptionsUseCase
import com.fenletor.android.mezzo.model.utils.description.IZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.model.utils.description.ZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.DeleteAccountUseCase
import com.fenletor.android.mezzo.mvi.useCase.FixHubTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.HubActivationUseCase
import com.fenletor.android.mezzo.mvi.useCase.MyHealthLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.NotificationsUseCase
import com.fenletor.android.mezzo.mvi.useCase.RefreshSoundSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.UpdateHubAboutInfoUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.AddWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.CreateBinaryBackupUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.GetBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RefreshBinaryBackupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.binaryBackup.RestoreFromBackupUseCase
import com.fenletor.android.mezzo.mvi.useCase.editDevice.EditWirelessDeviceUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DefaultGeofenceUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteUserRequestUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.DeleteWizardUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.ResetHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.GetHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SwitchHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.SyncHubWizardListUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateHubUseCase
import com.fenletor.android.mezzo.mvi.useCase.hubList.UpdateRequestUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepository
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepositoryImpl
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.GetLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetDateTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.SetLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.reboot.RebootUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.AddDeviceToRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetDevicesForRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.GetRoomsGroupsUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RemoveDeviceFromRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupListUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupValidateUseCase
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.SaveRoomGroupUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.AddTrustedWifiUseCase
import com.fenletor.android.mezzo.mvi.useCase.trustedWifi.DeleteTrustedWifiUseCase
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
import com.fenletor.android.mezzo.mvi.useCase.zWave.ZWaveSetColourUseCase
import com.fenletor.android.mezzo.mvi.view.activities.MezzoTimeRecommendationsActivity
import com.fenletor.android.mezzo.mvi.view.fragments.CellularOperationModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.CloudConnectionMethodFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ContactListFragment
import com.fenletor.android.mezzo.mvi.view.fragments.DeviceTimeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ExternalAntennaModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.FirmwareUpdateModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.HubActivationFragment
import com.fenletor.android.mezzo.mvi.view.fragments.HubActivationWaitingFragment
import com.fenletor.android.mezzo.mvi.view.fragments.HubListFragment
import com.fenletor.android.mezzo.mvi.view.fragments.MainMenuFragment
import com.fenletor.android.mezzo.mvi.view.fragments.MyHealthFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ScenesSortingFragment
import com.fenletor.android.mezzo.mvi.view.fragments.TrustedWifiListFragment
import com.fenletor.android.mezzo.mvi.view.fragments.addDevice.AddWirelessDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.addDevice.AddZWaveDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.CameraSettingsFragment
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.CameraSettingsTabFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColorMainFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourPredefinedFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourRgbFragment
import com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch.ZWaveSetColourWhiteFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditWirelessDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveSubDevicesFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.RoomGroupListInDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.CloudBackupsFragment
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.UserCloudActivityFragment
import com.fenletor.android.mezzo.mvi.view.fragments.home.HomeScreenFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.ZWaveSettingsFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.SecurityMenuFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.ZonesPanelFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.AddDeviceToRoomGroupFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.EditRoomGroupFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.RoomGroupContentFragment
import com.fenletor.android.mezzo.mvi.view.fragments.roomGroup.RoomGroupListFragment
import com.fenletor.android.mezzo.mvi.view.fragments.virtual.VirtualSwitchesFragment
import com.fenletor.android.mezzo.mvi.viewModel.ApplicationSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.AutomationViewModel
import com.fenletor.android.mezzo.mvi.viewModel.BaseWebViewViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CellularOperationModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CloudConnectionMethodViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CloudSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ContactListViewModel
import com.fenletor.android.mezzo.mvi.viewModel.DeviceTimeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationViewModel
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationWaitingViewModel
import com.fenletor.android.mezzo.mvi.viewModel.HubListViewModel
import com.fenletor.android.mezzo.mvi.viewModel.MainMenuViewModel
import com.fenletor.android.mezzo.mvi.viewModel.MezzoTimeRecommendationsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ManualPushInputViewModel
import com.fenletor.android.mezzo.mvi.viewModel.MyHealthViewModel
import com.fenletor.android.mezzo.mvi.viewModel.NotificationSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.RebootDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ScenesSortingViewModel
import com.fenletor.android.mezzo.mvi.viewModel.SoundSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.TrustedWifiListViewModel
import com.fenletor.android.mezzo.mvi.viewModel.VirtualSwitchesViewModel
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddWirelessDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColorMainViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourPredefinedViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourRgbViewModel
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourWhiteViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditWirelessDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveSubDevicesViewModel
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.RoomGroupListInDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.hardware.CloudBackupsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.hardware.UserCloudActivityViewModel
import com.fenletor.android.mezzo.mvi.viewModel.home.HomeScreenViewModel
import com.fenletor.android.mezzo.mvi.viewModel.menu.SecurityMenuViewModel
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZWaveSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZonesPanelViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.AddDeviceToRoomGroupViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.EditRoomGroupViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupContentViewModel
import com.fenletor.android.mezzo.mvi.viewModel.roomGroup.RoomGroupListViewModel
import com.fenletor.android.mezzo.mvp.model.auth.api.AuthApi
import com.fenletor.android.mezzo.mvp.model.auth.api.IAuthApi
import com.fenletor.android.mezzo.mvp.model.auth.api.IPushTokenApi
import com.fenletor.android.mezzo.mvp.model.auth.api.PushTokenApi
import com.fenletor.android.mezzo.mvp.model.auth.interactor.AuthInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.auth.repository.IKeyStore
import com.fenletor.android.mezzo.mvp.model.auth.repository.MezzoKeyStore
import com.fenletor.android.mezzo.mvp.model.contacts.api.ContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.api.IContactsApi
import com.fenletor.android.mezzo.mvp.model.contacts.dao.ContactsDatabase
import com.fenletor.android.mezzo.mvp.model.contacts.dao.IContactsDatabase
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.ContactsInteractor
import com.fenletor.android.mezzo.mvp.model.contacts.interactor.IContactsInteractor
import com.fenletor.android.mezzo.mvp.model.contacts.repository.ContactsRepository
import com.fenletor.android.mezzo.mvp.model.contacts.repository.IContactsRepository
import com.fenletor.android.mezzo.mvp.model.diagnostic.api.IDeviceDiagnosticApi
import com.fenletor.android.mezzo.mvp.model.diagnostic.api.WirelessDeviceApi
import com.fenletor.android.mezzo.mvp.model.diagnostic.interactor.DeviceDiagnosticInteractor
import com.fenletor.android.mezzo.mvp.model.diagnostic.interactor.IDeviceDiagnosticInteractor
import com.fenletor.android.mezzo.mvp.model.diagnostic.repository.DeviceDiagnosticRepository
import com.fenletor.android.mezzo.mvp.model.diagnostic.repository.IDeviceDiagnosticRepository
import com.fenletor.android.mezzo.mvp.model.endpoints.api.EndpointsApi
import com.fenletor.android.mezzo.mvp.model.endpoints.api.IEndpointsApi
import com.fenletor.android.mezzo.mvp.model.factoryDefault.FactoryDefaultModel
import com.fenletor.android.mezzo.mvp.model.factoryDefault.IFactoryDefaultModel
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.MezzoDataBase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.MezzoInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.IMezzoRepository
import com.fenletor.android.mezzo.mvp.model.mezzo.repository.MezzoRepository
import com.fenletor.android.mezzo.mvp.model.perimeter.api.ArmPerimeterApi
import com.fenletor.android.mezzo.mvp.model.perimeter.api.IArmPerimeterApi
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.DeviceDatabase
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.IDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.IPerimeterInteractor
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.PerimeterInteractor
import com.fenletor.android.mezzo.mvp.model.perimeter.repository.IPerimeterDeviceRepository
import com.fenletor.android.mezzo.mvp.model.perimeter.repository.PerimeterDeviceRepository
import com.fenletor.android.mezzo.mvp.model.security.SecurityKeypadUseCase
import com.fenletor.android.mezzo.mvp.model.subdevices.dao.ISubDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.subdevices.dao.SubDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.IMultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.model.subdevices.interactor.MultichannelSubDevicesInteractor
import com.fenletor.android.mezzo.mvp.model.trustedwifi.api.ITrustedWifiApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.api.TrustedWifiApi
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.ITrustedWifiDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.TrustedWifisDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.ITrustedWifiInteractor
import com.fenletor.android.mezzo.mvp.model.trustedwifi.interactor.TrustedWifiInteractor
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.ITrustedWifiRepository
import com.fenletor.android.mezzo.mvp.model.trustedwifi.repository.TrustedWifiRepository
import com.fenletor.android.mezzo.mvp.presenter.ResetPasswordPresenter
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ZWaveDeviceWakeUpHelper
import com.fenletor.android.mezzo.mvp.view.fragment.SecurityTabFragment
import com.fenletor.android.mezzo.mvp.view.fragment.adddevicewizard.ReplaceZWaveDeviceFragment
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneActionUseCase
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneListFragment
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneListViewModel
import com.fenletor.android.mezzo.mvp.view.fragment.automation.SceneRepository
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.FactoryDefaultFragment
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.RebootDeviceFragment
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.SoundSettingsFragment
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.programOptions.AlarmReportingViewModel
import com.fenletor.android.mezzo.programOptions.MezzoProgramOptionsConnectionMonitor
import com.fenletor.android.mezzo.programOptions.NativeProgramOptionsFragment
import com.fenletor.android.mezzo.programOptions.ProgramOptionsCollectionResolver
import com.fenletor.android.mezzo.programOptions.ProgramOptionsConnectionMonitor
import com.fenletor.android.mezzo.programOptions.ProgramOptionsFactoryHttpClient
import com.fenletor.android.mezzo.programOptions.ProgramOptionsRepository
import com.fenletor.android.mezzo.programOptions.ProgramOptionsScreenType
import com.fenletor.android.mezzo.programOptions.ProgramOptionsViewModel
import com.fenletor.android.mezzo.programOptions.SecurityRulesViewModel
import com.fenletor.android.mezzo.programOptions.TakeOnBoardSettingsViewModel
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.scenes.model.db.IScenesDB
import com.fenletor.android.mezzo.scenes.model.db.ScenesDB
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorage
import com.fenletor.android.mezzo.scenes.model.storage.SphereUserStorageImpl
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorage
import com.fenletor.android.mezzo.scenes.model.storage.WebActionStorageImpl
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneDescriptionBuilderImpl
import com.fenletor.android.mezzo.scenes.shared.SceneEntityProvider
import com.fenletor.android.mezzo.scenes.sorting.useCase.ScenesSortingUseCase
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.MezzoLightSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.MezzoLightSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ScenesSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.UsersSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.VirtualSwitchesSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCase
import com.fenletor.android.mezzo.sync.useCases.ZWaveSyncUseCaseImpl
import com.fenletor.android.mezzo.sync.viewModel.FullSyncViewModel
import com.fenletor.android.mezzo.timers.model.api.ITimersApi
import com.fenletor.android.mezzo.timers.model.api.TimersApi
import com.fenletor.android.mezzo.timers.model.db.ITimersDB
import com.fenletor.android.mezzo.timers.model.db.TimersDB
import com.fenletor.android.mezzo.timers.model.repository.TimersRepository
import com.fenletor.android.mezzo.timers.screen.edit.EditTimerFragment
import com.fenletor.android.mezzo.timers.screen.edit.EditTimerPresenter
import com.fenletor.android.mezzo.timers.screen.list.TimersFragment
import com.fenletor.android.mezzo.timers.screen.list.TimersPresenter
import com.fenletor.android.mezzo.useCases.IsTakeOnBoardUsesInScenesUseCase
import com.fenletor.android.mezzo.useCases.LogOutUseCase
import com.fenletor.android.mezzo.useCases.UpdateZonesNumberUseCase
import com.fenletor.android.mezzo.useCases.scenes.DeleteScenesOnSphereUseCase
import com.fenletor.android.mezzo.utils.CountDownTimerHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ITimer
import com.fenletor.android.mezzo.utils.IToastHelper
import com.fenletor.android.mezzo.utils.ITrustedWifiManager
import com.fenletor.android.mezzo.utils.ToastHelper
import com.fenletor.android.mezzo.utils.TrustedWifiManager
import com.fenletor.android.mezzo.utils.analytics.CrashlyticsManager
import com.fenletor.android.mezzo.utils.analytics.CrashlyticsManagerImpl
import com.fenletor.android.mezzo.utils.buildInfo.BuildProvider
import com.fenletor.android.mezzo.utils.buildInfo.BuildProviderImpl
import com.fenletor.android.mezzo.utils.cleanup.CleanUpManager
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.devices.DeviceProgressCanceller
import com.fenletor.android.mezzo.utils.devices.IDeviceProgressCanceller
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.android.mezzo.utils.navigation.TabNavigatorImpl
import com.fenletor.android.mezzo.utils.time.TimeProvider
import com.fenletor.android.mezzo.utils.time.TimeProviderImpl
import com.fenletor.android.mezzo.wizard.WizardDatabaseImpl
import com.fenletor.android.mezzo.wizard.WizardInteractorImpl
import com.fenletor.android.mezzo.wizard.WizardRepository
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
import com.fenletor.mezzo.firmwareUpgrade.di.firmwareUpgradeModule
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionParser
import com.fenletor.mezzo.firmwareUpgrade.interactors.FirmwareUpgradeInteractor
import com.fenletor.mezzo.firmwareUpgrade.requesters.FirmwareSocketRequester
import com.fenletor.mezzo.programOptions.di.programOptionsAndroidModule
import com.fenletor.mezzo.sharedAndroidUI.di.sharedUiModule
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzo.sphereUsers.di.sphereUsersAndroidModule
import com.fenletor.mezzo.sphereUsers.interfaces.IHubType
import com.fenletor.mezzo.wizard.database.WizardDatabase
import com.fenletor.mezzo.wizard.di.wizardModule
import com.fenletor.mezzo.wizard.interactors.WizardInteractor
import com.fenletor.mezzo_core.endpoint.ConnectionEndpoint
import com.fenletor.mezzocommon.di.initKoin
import com.google.gson.Gson
import com.ness.programoptions.domain.ProgramOptionDeviceTransport
import com.ness.programoptions.factory.InMemoryProgramCollectionCache
import com.ness.programoptions.factory.ProgramCollectionCache
import com.ness.programoptions.factory.ProgramCollectionRepository
import com.ness.programoptions.factory.ProgramCollectionsApi
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Authenticator
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Converter

/**
 * Holds all module definitions as properties and exposes `init` to register them. Nothing declared
 * here can be resolved until `init` has handed the modules to `initKoin`.
 */
object KoinDi {

    /**
     * General-purpose root definitions, plus a few fragment scopes. A `single` is created the
     * first time it is requested and then reused for the life of the container. A `factory` builds
     * a new object on every `get`. A `viewModel` is kept by the requesting ViewModelStoreOwner.
     */
    private val appModule = module {

        // `BuildProviderImpl` is used as an object value, so every request for BuildProvider
        // returns that same object.
        single<BuildProvider> {
            BuildProviderImpl
        }

        // Because this is a factory, `simpleGson` is read again on every request for Gson. Whether
        // callers share one Gson instance depends on how that property is defined, not on this
        // definition.
        factory<Gson> {
            simpleGson
        }

        // `singleOf` resolves each constructor parameter of CrashlyticsManagerImpl by its type.
        // `bind` makes the one instance reachable as CrashlyticsManager too.
        singleOf(::CrashlyticsManagerImpl) { bind<CrashlyticsManager>() }

        // HubManager is registered under two interfaces in two separate singles. Both resolve to
        // the same object, so HubProvider and UserProvider read and write one shared state.
        single<HubProvider> {
            HubManager
        }

        single<UserProvider> {
            HubManager
        }

        // A new provider is built on every request. Its single argument is resolved by the type of
        // the constructor parameter.
        factory<IStaticAddressSettingsProvider> {
            StaticAddressSettingsProvider(get())
        }

        // Registered under Retrofit's base `Converter.Factory` type, so any unqualified request
        // for a converter factory gets this one.
        single<Converter.Factory> {
            gsonResponseConverter
        }

        // Registered under OkHttp's base `Interceptor` type with no qualifier. A second
        // unqualified `Interceptor` definition anywhere in the module list would compete with this
        // one for the same key.
        single<Interceptor> {
            SphereInterceptor()
        }

        // As with the interceptor, this is the only unqualified OkHttp `Authenticator` in this
        // file, so every client that asks for an Authenticator by type shares this instance.
        single<Authenticator> {
            SphereAuthenticator()
        }

        single<IDeviceDatabase> {
            DeviceDatabase()
        }

        single<ITimer> {
            CountDownTimerHelper()
        }

        single<ITrustedWifiDatabase> {
            TrustedWifisDatabase(get())
        }

        single<IMezzoDataBase> {
            MezzoDataBase()
        }

        single<IDateHelper> {
            DateHelper()
        }

        // The fourth argument is the token-clearing lambda that authModule registers under the
        // qualifier "CLEAR_AUTH_TOKENS_QUALIFIER". The string must match that registration
        // exactly, or resolving CleanUpManager fails. The other four arguments are resolved by
        // constructor parameter type.
        single<ICleanUpManager> {
            CleanUpManager(get(), get(), get(), get(named("CLEAR_AUTH_TOKENS_QUALIFIER")), get())
        }

        // The top-level `preferences` property is read once, when the first consumer asks for
        // SharedPreferences, and that object is reused afterwards.
        single<SharedPreferences> {
            preferences
        }

        // Looks the service up from `appContext` rather than from the Koin Android context. The
        // result is cached by the single, so the lookup runs only once.
        single<NsdManager> {
            appContext.getSystemService(NsdManager::class.java)
        }

        // Whether the Z-Wave layer is mocked in this build
        single<Boolean>(named(isMockZWaveName)) {
            // The value is resolved through the qualifier held in `isMockZWaveName`. Consumers
            // must ask with `named(isMockZWaveName)` (or the same literal) to get this Boolean
            // instead of failing resolution.
            BuildConfig.IS_MOCK_ZWAVE
        }

        // One SubDeviceDatabase is shared by every consumer. This includes
        // MultichannelSubDevicesInteractor in multiChannelModule, whose `subDeviceDatabase =
        // get()` resolves here.
        single<ISubDeviceDatabase> {
            SubDeviceDatabase()
        }

        // Kept as a single, so the same description provider reaches
        // MultichannelSubDevicesInteractor and EditZWaveDeviceViewModel. ObserveZWaveUseCase in
        // devicesList builds its own separate instance instead.
        single<IZWaveDeviceDescriptionProvider> {
            ZWaveDeviceDescriptionProvider(get())
        }

        single<IDevicesIconsApiRequester> {
            DevicesIconsApiRequester()
        }

        single<INotificationsApiRequester> {
            NotificationsApiRequester()
        }

        single<ICoil> {
            Coil(get())
        }

        // A single catcher is shared application-wide. zwaveModule passes this same instance into
        // ZWaveInfoApi, so events caught here are visible to Z-Wave info requests.
        single {
            ZWaveEventCatcher()
        }

        // Registered by its concrete class only, with every constructor parameter resolved by
        // type.
        singleOf(::GroupProgramOptionParser)

        // Read from `MezzoApplication.instance` on first resolution. The application instance must
        // already be set by then.
        single<ContentResolver> {
            MezzoApplication.instance.mezzoContentResolver
        }

        // Its three arguments are resolved by the constructor parameter types. The resulting use
        // case is cached for the whole container.
        single {
            ClientAndUnitOptionsUseCase(get(), get(), get())
        }

        // A factory, so each consumer gets a fresh IncludeExcludeUseCase, while its three
        // dependencies follow their own lifetimes.
        factory {
            IncludeExcludeUseCase(get(), get(), get())
        }

        // Both interactor and requester are factories, so every consumer gets its own instance.
        factory<ICoreInteractor> {
            CoreInteractor()
        }

        factory<ICoreRequester> {
            CoreRequester()
        }

        // Registers SceneApiRequester under its concrete class. socketRequesterModule declares it
        // again, bound to ISceneApiRequester.
        factoryOf(::SceneApiRequester)

        singleOf(::TimeProviderImpl) { bind<TimeProvider>() }

        // Cached for the container. Its constructor arguments are resolved by type on first
        // request.
        singleOf(::FixHubTimeUseCase)

        // `connectionPublishSubject` is read from `Client.instance` once, when this single is
        // first created. The use case keeps that reference for the container's life. The last
        // argument is passed by name, and the two `get()` before it are resolved by position and
        // type. HubListViewModel asks for this root instance from inside its fragment scope.
        single<IsDeviceSyncRequiredUseCase> {
            IsDeviceSyncRequiredUseCaseImpl(
                Client.instance.connectionPublishSubject,
                get(),
                get(),
                hubProvider = get()
            )
        }

        // `GoogleApiRequester` is used as an object value, so the single always returns that
        // object.
        single<IGoogleApiRequester> {
            GoogleApiRequester
        }

        // `AccessPolitics.getInstance()` is called only on the first request. Its result is cached
        // here.
        single<IAccessPolitics> {
            AccessPolitics.getInstance()
        }

        // LogOutUseCase and GetArmStatusUseCase below are container-wide singles built with their
        // constructor parameters resolved by type.
        singleOf(::LogOutUseCase)

        factory {
            UpdateHubAboutInfoUseCase(get())
        }

        factory {
            IsTakeOnBoardUsesInScenesUseCase(get(), get())
        }

        singleOf(::GetArmStatusUseCase)

        // The six arguments are matched to the constructor by position and resolved by type. The
        // ViewModel is retained by whichever ViewModelStoreOwner requests it.
        viewModel {
            ApplicationSettingsViewModel(get(), get(), get(), get(), get(), get())
        }

        // Three positional arguments resolved by type. Like every `viewModel` entry, it survives
        // configuration changes of its owner.
        viewModel {
            AutomationViewModel(get(), get(), get())
        }

        // A factory, so each request reads notification settings through a new storage object.
        factoryOf(::NotificationSettingsStorage) { bind<INotificationSettingsStorage>() }

        factoryOf(::NotificationsUseCase)

        factoryOf(::TwrProvider) { bind<ITwrProvider>() }

        factoryOf(::GetTWRDeviceStatusUseCase)

        // The `get()` here resolves the Android Context that `init` registers with
        // `androidContext`. Without that registration, this single cannot be created.
        single {
            WorkManager.getInstance(get())
        }

        // One camera settings storage is shared by all consumers, both as CameraSettingsStorage
        // and as ICameraSettingsStorage.
        singleOf(::CameraSettingsStorage) { bind<ICameraSettingsStorage>() }

        singleOf(::MyHealthLocationUseCase)

        // DeviceProvider and ZwaveApiRequester are factories bound to their interfaces, and both
        // are also resolvable by concrete class. ReplaceZWaveUseCase relies on that when it asks
        // for `ZwaveApiRequester` directly.
        factoryOf(::DeviceProvider) { bind<IDeviceProvider>() }

        factoryOf(::ZwaveApiRequester) { bind<IZWaveApiRequester>() }

        // Definitions inside a `scope<T>` block are found only when resolving through a scope
        // created for T. Asking for them from the root container does not find them.
        scope<MainMenuFragment> {
            viewModelOf(::MainMenuViewModel)
        }

        // Within one CameraSettingsTabFragment scope, the requester and the use case are created
        // once and reused. The ViewModel receives those scoped instances.
        // applicationSettingsModule declares the same three types again for
        // CameraSettingsFragment, and each fragment scope gets its own set.
        scope<CameraSettingsTabFragment> {
            scopedOf(::CameraAppRequester) { bind<ICameraAppRequester>() }
            scopedOf(::CameraAppSettingsUseCase)
            viewModelOf(::CameraSettingsViewModel)
        }

        // Declared at root level, so any ViewModelStoreOwner can obtain it without a scope.
        viewModelOf(::BaseWebViewViewModel)

        // The camera launcher is built inline with its own `get()`, so it is not shared through
        // the container. The other two arguments are resolved by the constructor parameter types.
        single<TabNavigator> {
            TabNavigatorImpl(get(), TabNavigatorImpl.CameraAppLauncher(get()), get())
        }

        factoryOf(::ContactsApiRequester) { bind<IContactsApiRequester>() }

        // FullSyncViewModel is root-level, and its constructor arguments resolve to the sync
        // singles in syncModule where their types match.
        viewModelOf(::FullSyncViewModel)

        // EventConfigStorageImpl and the two program-option use cases below are factories, built
        // anew on each request.
        factoryOf(::EventConfigStorageImpl) { bind<EventConfigStorage>() }

        factoryOf(::SetProgramOptionUseCase)

        factoryOf(::GetProgramOptionUseCase)

        // MainMenuViewModel and ZWaveSettingsViewModel are each reachable only through their own
        // fragment's scope.
        scope<ZWaveSettingsFragment> {
            viewModelOf(::ZWaveSettingsViewModel)
        }
    }

    /**
     * These string constants match the literals used in qualifiers elsewhere.
     * `named(DIRECT_CONNECTION)` and `named("DIRECT_CONNECTION")` therefore resolve the same
     * definition in the connection module, and `isMockZWaveName` keys the Boolean flag in
     * appModule. Changing a value here without changing the matching literal splits the two apart.
     */
    const val isMockZWaveName = "isMockZwave"
    const val MEZZO = "Mezzo"
    const val DIRECT_CONNECTION = "DIRECT_CONNECTION"
    const val REMOTE_CONNECTION = "REMOTE_CONNECTION"

    /**
     * Koin module definitions for app configuration, endpoints and trusted Wi-Fi.
     */
    private val appConfigModule = module {
        // A factory, so each consumer gets a new helper around the two shared dependencies
        // resolved by type.
        factory<AppConfigStateHelper> { AppConfigStateHelperImpl(get(), get()) }
        factoryOf(::GetAppConfigUseCase)
        factoryOf(::RefreshAppConfigUseCase)
        // `getConfigurationProvider()` runs once. The cloud configuration on the next line is
        // derived from this cached provider, so it is fixed at first resolution.
        single<IConfigurationProvider> { getConfigurationProvider() }
        // Resolving ICloudConfigurationProvider first forces IConfigurationProvider to be created.
        // NativeProgramOptionsFragment's scope reads the cloud URL from this value.
        single<ICloudConfigurationProvider> { get<IConfigurationProvider>().getCloudConfiguration() }
        factory<AppConfigDatabase> { AppConfigDatabaseImpl(get()) }
    }

    /**
     * The repository is a single while the API and the interactor are factories. Every new
     * EndpointsInteractor therefore works against the same repository state.
     */
    private val endpointsModule = module {
        factory<IEndpointsApi> { EndpointsApi() }
        single<IEndpointsRepository> { EndpointsRepository() }
        factory<IEndpointsInteractor> { EndpointsInteractor(get(), get()) }
    }

    /**
     * All four trusted Wi-Fi definitions are singles. The interactor, manager and repository share
     * one state for the whole app. TrustedWifiInteractor's three arguments are resolved by type.
     */
    private val trustedWifiModule = module {
        single<ITrustedWifiApi> { TrustedWifiApi() }
        single<ITrustedWifiRepository> { TrustedWifiRepository(get()) }
        single<ITrustedWifiInteractor> { TrustedWifiInteractor(get(), get(), get()) }
        single<ITrustedWifiManager> { TrustedWifiManager(get()) }
        // Definitions bound to the lifetime of the trusted Wi-Fi list screen
        scope<TrustedWifiListFragment> {
            viewModelOf(::TrustedWifiListViewModel)
            scopedOf(::AddTrustedWifiUseCase)
            scopedOf(::DeleteTrustedWifiUseCase)
        }
    }

    /**
     * Z-Wave details, configuration parameters, add, replace and edit screens. Most use cases take
     * device ids as injected parameters, read in order from `parametersOf(...)`.
     */
    private val zwaveModule = module {
        single {
            ZWaveDeviceWakeUpHelper(get())
        }
        single {
            ZwDeviceDefaultNameResolver()
        }

        // The explicit type arguments pin each dependency: the event catcher and UserProvider from
        // appModule, the socket requester from socketRequesterModule, and the device database API
        // from apiRequestersModule.
        single<IZWaveInfoApi> {
            ZWaveInfoApi(
                get<ZWaveEventCatcher>(),
                get<IZwaveSocketRequester>(),
                get<IDevicesDatabaseApi>(),
                get<UserProvider>()
            )
        }

        single<IZWaveInfoDatabase> {
            ZWaveInfoDatabase()
        }

        // The one repository combines the single API and the single info database, so every Z-Wave
        // details scope reads the same cached data.
        single<IZWaveInfoRepository> {
            ZWaveInfoRepository(
                zwaveInfoApi = get(),
                zwaveInfoDatabase = get()
            )
        }

        // Everything here lives as long as one ZWaveDetailsFragment scope. The IZWaveProvider
        // below is the instance ShowDeviceInfoUseCase receives, because resolution looks in the
        // scope before falling back to root.
        scope<ZWaveDetailsFragment> {
            scoped<IZWaveProvider> {
                ZWaveProvider()
            }

            // Being `scoped`, the first deviceId passed within a scope fixes the instance. For
            // example, if it is first resolved with 5 and later asked for with 7 in the same
            // scope, the instance built for 5 comes back.
            scoped { (deviceId: Long) ->
                ShowDeviceInfoUseCase(
                    deviceId,
                    zWaveInfoRepository = get<IZWaveInfoRepository>(),
                    get<IZWaveProvider>(),
                )
            }

            // Same rule as above: the first deviceId resolved in a scope decides which device this
            // use case is bound to for the rest of that scope.
            scoped { (deviceId: Long) ->
                ShowConfigParamsListUseCase(
                    deviceId,
                    repository = get<IZWaveInfoRepository>()
                )
            }

            // Each request builds a new ViewModel and forwards its deviceId with `parametersOf`.
            // The ViewModel then receives the scoped use case for that id, or the one already
            // created in this scope.
            factory { (deviceId: Long) ->
                ZWaveDetailsInfoViewModel(
                    dispatcher = get(),
                    showInfoUseCase = get { parametersOf(deviceId) }
                )
            }

            // Same forwarding pattern as the info ViewModel. Both ViewModels in one scope share
            // their use cases only if the same scope resolves them.
            factory { (deviceId: Long) ->
                ZWaveDetailsParamsListViewModel(
                    dispatcher = get(),
                    useCase = get { parametersOf(deviceId) }
                )
            }

            // Takes no dependencies, and a new instance is built on each request.
            factory {
                ZWaveDetailsMainViewModel()
            }
        }

        // The manual configuration screen follows the same parameter-forwarding pattern: the
        // factory ViewModel passes deviceId to a scoped use case, whose first id wins within the
        // scope.
        scope<ZwManualConfigParamsFragment> {
            scoped { (deviceId: Long) ->
                GetSetConfigParamsUseCase(
                    deviceId,
                    repository = get()
                )
            }

            factory { (deviceId: Long) ->
                ZwManualConfigParamsViewModel(
                    dispatcher = get(),
                    useCase = get {
                        parametersOf(deviceId)
                    }
                )
            }
        }

        scope<ZWaveConfigParamsEditFragment> {
            // Parameters are read by position: deviceId first, then paramId as an Int. Callers
            // must pass `parametersOf(deviceId, paramId)` in that order.
            scoped { (deviceId: Long, paramId: Int) ->
                EditParameterUseCase(
                    deviceId = deviceId,
                    parameterNumber = paramId,
                    repository = get(),
                    get<ZwaveConfigParamParser>(),
                )
            }
        }

        scope<ReplaceZWaveDeviceFragment> {
            // Asks for the concrete `ZwaveApiRequester`. That resolves because appModule registers
            // it with `factoryOf`, which keys the definition by its class.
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
            // Within one AddZWaveDeviceFragment scope, the refresh use case is shared. The
            // ViewModel gets it through its constructor.
            scopedOf(::RefreshZWaveDeviceDataAfterAddingUseCase)

            viewModelOf(::AddZWaveDeviceViewModel)
        }

        scope<EditZWaveDeviceFragment> {
            // Parameters are read in order: deviceId, then initializeOnInit. Most use cases are
            // built inline rather than resolved, so each ViewModel gets its own set.
            // ZWaveDeviceDatabase is a factory in databaseModule, so each of those use cases
            // receives a separate database object.
            viewModel { (deviceId: Long, initializeOnInit: Boolean) ->
                EditZWaveDeviceViewModel(
                    dispatcher = get(),
                    modelId = deviceId,
                    isEditAfterAdding = initializeOnInit,
                    stringProvider = get(),
                    wakeUpHelper = get(),
                    deviceDescriptionProvider = get(),
                    defaultNameResolver = get(),
                    getZWaveDeviceUseCase = GetZWaveDeviceUseCase(get<ZWaveDeviceDatabase>()),
                    getRoomGroupUseCase = get(),
                    getZWaveInfoUseCase = GetZWaveDeviceAdditionalInfoUseCase(
                        get<CoroutineDispatcher>(),
                        get<IZWaveInfoDatabase>()
                    ),
                    editZWaveUseCase = EditZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>(),
                        get<IZWaveApiRequester>()
                    ),
                    reinterviewUseCase = ReinterviewZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>(),
                        get<HubProvider>()
                    ),
                    checkZWaveDeviceStateUseCase = CheckZWaveDeviceStateUseCase(get<IZwaveSocketRequester>()),
                    removeFailedDeviceUseCase = RemoveFailedZWaveDeviceUseCase(
                        get<ZWaveDeviceDatabase>(),
                        get<IZwaveSocketRequester>()
                    ),
                    nodeNeighborUpdateUseCase = ZWaveDeviceNeighborUpdateUseCase(get<IZwaveSocketRequester>()),
                    deleteDeviceUseCase = DeleteZWaveDeviceUseCase(
                        get<ClientProvider>(),
                        get<StringProvider>(),
                        get<IZwaveSocketRequester>(),
                        get<ZWaveDeviceDatabase>()
                    ),
                    isUsedInScenes = IsZWaveUsedInSceneUseCase(
                        get<SceneDatabase>(),
                        get<ZWaveDeviceDatabase>()
                    ),
                )
            }
        }

        scope<EditZWaveSubDevicesFragment> {
            // The list passed as the only parameter is handed straight to the ViewModel. Nothing
            // here copies or checks it.
            viewModel { (subDevices: List<SubDeviceDto>) ->
                EditZWaveSubDevicesViewModel(
                    subDevices = subDevices,
                    dispatcher = get(),
                )
            }
        }
    }

    /**
     * Koin modules that register the multichannel sub-devices, wireless add/edit
     * device, device diagnostic and arm perimeter dependencies.
     */
    private val multiChannelModule = module {
        // A new interactor is built per request around the single sub-device database and
        // description provider from appModule.
        factory<IMultichannelSubDevicesInteractor> {
            MultichannelSubDevicesInteractor(
                subDeviceDatabase = get(),
                deviceDescriptionProvider = get()
            )
        }
    }
    private val wirelessModule = module {
        // The use case is a factory, even inside the scope, so each request in the
        // AddWirelessDeviceFragment scope builds a new one.
        scope<AddWirelessDeviceFragment> {
            viewModelOf(::AddWirelessDeviceViewModel)
            factoryOf(::AddWirelessDeviceUseCase)
        }

        // The edit use case is constructed inline for each ViewModel, capturing twrId. The
        // advanced flag is passed on as `isEditAfterAdding`.
        scope<EditWirelessDeviceFragment> {
            // Parameters: device id, then the advanced mode flag
            viewModel { (twrId: Long, isAdvanced: Boolean) ->
                EditWirelessDeviceViewModel(
                    dispatcher = get(),
                    isEditAfterAdding = isAdvanced,
                    editDeviceUseCase = EditWirelessDeviceUseCase(
                        ioDispatcher = get(),
                        twrId = twrId,
                        twrProvider = get(),
                        roomStorage = get(),
                        groupStorage = get(),
                        requester = get()
                    ),
                    takeOnBoardUseCase = get(),
                    appConfigUseCase = get(),
                    viewStateHelper = get()
                )
            }
        }

        // The diagnostic API and repository are singles. Every new DeviceDiagnosticInteractor uses
        // those same two objects.
        single<IDeviceDiagnosticApi> { WirelessDeviceApi(requester = get()) }
        single<IDeviceDiagnosticRepository> { DeviceDiagnosticRepository(database = get()) }
        factory<IDeviceDiagnosticInteractor> {
            DeviceDiagnosticInteractor(
                repository = get(),
                api = get()
            )
        }
    }

    /**
     * Same layout as the diagnostic definitions: a single API and a single repository, combined by
     * a factory interactor.
     */
    private val armPerimeterModule = module {
        single<IArmPerimeterApi> { ArmPerimeterApi(requester = get()) }
        single<IPerimeterDeviceRepository> { PerimeterDeviceRepository(database = get()) }
        factory<IPerimeterInteractor> {
            PerimeterInteractor(
                armPerimeterApi = get(),
                deviceRepository = get()
            )
        }
    }

    // Koin module for the wizard and hub screens: scoped use cases, view models bound
    // to their fragments, and root-level wizard services.
    private val appWizardModule = module {
        scope<HubActivationFragment> {
            scopedOf(::HubActivationUseCase)
            viewModelOf(::HubActivationViewModel)
        }
        scope<HubActivationWaitingFragment> {
            viewModelOf(::HubActivationWaitingViewModel)
        }
        scope<HubListFragment> {
            // Within the HubListFragment scope, WizardDatabaseImpl is exposed as WizardRepository
            // and kept for the scope. This is separate from the root factory on the later line,
            // which binds a new WizardDatabaseImpl to WizardDatabase on every request.
            scopedOf(::WizardDatabaseImpl) bind WizardRepository::class
            scopedOf(::GetHubWizardListUseCase)
            scopedOf(::DeleteWizardUseCase)
            scopedOf(::DeleteUserRequestUseCase)
            scopedOf(::SwitchHubUseCase)
            scopedOf(::SyncHubWizardListUseCase)
            scopedOf(::ResetHubUseCase)
            scopedOf(::UpdateRequestUseCase)
            scopedOf(::DefaultGeofenceUseCase)
            scopedOf(::UpdateHubUseCase)
            // Most arguments come from the scoped use cases above. IsDeviceSyncRequiredUseCase,
            // ReactivateGeofencesUseCase and the dispatcher are not declared in this scope, so
            // they fall back to root definitions. The twelve arguments must stay in the
            // constructor's order.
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
                    get<CoroutineDispatcher>(),
                    get<ResetHubUseCase>()
                )
            }
        }

        // The connector and the database are factories, so a fresh one is built each time. The
        // interactor is a single bound to WizardInteractor, shared app-wide.
        factoryOf(::WizardDeviceConnector) bind IWizardDeviceConnector::class
        factoryOf(::WizardDatabaseImpl) bind WizardDatabase::class
        singleOf(::WizardInteractorImpl) bind WizardInteractor::class
    }

    private val mezzoModule = module {
        // Both storages are factories. The repository and interactor below are singles, so all
        // screens share one repository and one interactor.
        factoryOf(::SphereUserStorageImpl) bind SphereUserStorage::class
        factoryOf(::VirtualSwitchStorageImpl) bind VirtualSwitchStorage::class
        singleOf(::MezzoRepository) bind IMezzoRepository::class
        singleOf(::MezzoInteractor) bind IMezzoInteractor::class

        scope<HomeScreenFragment> {
            viewModelOf(::HomeScreenViewModel)
        }
        scope<MyHealthFragment> {
            // Each argument is resolved by an explicit type. Constructor order is kept even if two
            // parameters share a type.
            viewModel {
                MyHealthViewModel(
                    get<CoroutineDispatcher>(),
                    get<GetAppConfigUseCase>(),
                    get<AppConfigStateHelper>(),
                    get<UserProvider>(),
                    get<IContactsRepository>(),
                    get<WorkManager>(),
                    get<ICoil>(),
                    get<ICoreSocketRequester>()
                )
            }
        }
    }

    /**
     * Authentication definitions. The qualified lambda is shared with CleanUpManager in appModule.
     */
    private val authModule = module {
        // Drops the bearer tokens the Sphere HttpClient holds, so the next request loads them anew.
        single<() -> Unit>(named("CLEAR_AUTH_TOKENS_QUALIFIER")) {
            { get<HttpClient>().plugin(Auth).providers.filterIsInstance<BearerAuthProvider>().forEach { it.clearToken() } }
        }
        // IAuthApi, IPushTokenApi and IKeyStore are singles. MobileDeviceApiRequester and
        // ContactsRepository are factories.
        single<IAuthApi> { AuthApi() }
        factory<MobileDeviceApiRequester> { MobileDeviceApiRequester() }
        single<IPushTokenApi> { PushTokenApi(get()) }
        single<IKeyStore> { MezzoKeyStore() }
        factoryOf(::ContactsRepository) bind IContactsRepository::class

        // Receives the same token-clearing lambda instance as CleanUpManager, through the
        // identical qualifier. The other arguments are matched by parameter name and resolved by
        // type.
        factory<IAuthInteractor> {
            AuthInteractor(
                authApi = get(),
                pushTokenApi = get(),
                keyStore = get(),
                clearKtorClient = get(named("CLEAR_AUTH_TOKENS_QUALIFIER")),
                refreshAppConfigUseCase = get(),
                mezzoInteractor = get(),
                refreshUsersUseCase = get()
            )
        }
        // A new presenter is built per request with one dependency resolved by type.
        factory { ResetPasswordPresenter(get()) }
    }

    /**
     * Passing the declaration through the named `moduleDeclaration` argument is equivalent to the
     * trailing-lambda form used by the other modules.
     */
    private val automationModule = module(moduleDeclaration = {
        factory {
            // Twelve positional arguments are resolved by the constructor parameter types.
            // Reordering the constructor's parameters of different types needs no change here, but
            // parameters of the same type would be swapped silently.
            RoomGroupListUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
        factoryOf(::AddDeviceToRoomGroupUseCase)

        scope<RoomGroupListFragment>() {
            // The one parameter, briefConfig, goes in third position. The surrounding four
            // arguments are resolved by type.
            viewModel { (briefConfig: Boolean) ->
                RoomGroupListViewModel(get(), get(), briefConfig, get(), get())
            }
        }
        scope<EditRoomGroupFragment>() {

            scopedOf(::RoomGroupValidateUseCase)

            scopedOf(::SaveRoomGroupUseCase)

            // Parameters are read in order: isEdit, briefConfig, defaultRoomId. Callers must pass
            // them to `parametersOf` in that order.
            viewModel { (isEdit: Boolean, briefConfig: Boolean, defaultRoomId: Long) ->
                EditRoomGroupViewModel(get(), get(), isEdit, briefConfig, defaultRoomId, get(), get(), get(), get(), get(), get())
            }
        }

        scope<AddDeviceToRoomGroupFragment>() {
            // Parameters are read in order: a Boolean, then the default room id as a Long.
            viewModel { (config: Boolean, defaultRoomId: Long) ->
                AddDeviceToRoomGroupViewModel(config, defaultRoomId, get(), get())
            }
        }

        scope<RoomGroupContentFragment>() {
            // Parameters are read in order: the group id as a Long, then a Boolean flag.
            viewModel { (groupId: Long, config: Boolean) ->
                RoomGroupContentViewModel(groupId, config, get(), get(), get(), get())
            }
        }

        factoryOf(::GetDevicesForRoomGroupUseCase)

        factoryOf(::GetRoomsGroupsUseCase)
        factoryOf(::RemoveDeviceFromRoomGroupUseCase)
    })

    /**
     * Most socket requesters are app-wide singles bound to their interfaces. The firmware, reset
     * and scene API requesters at the end are factories instead.
     */
    private val socketRequesterModule = module {
        singleOf(::PrOpSocketRequester) bind IPoSocketRequester::class
        singleOf(::WirelessSocketRequester) bind IWirelessSocketRequester::class
        singleOf(::ZwaveSocketRequester) bind IZwaveSocketRequester::class
        singleOf(::DeviceSetSocketRequester) bind IDeviceSetSocketRequester::class
        singleOf(::GeolocationSocketRequester) bind IGeolocationSocketRequester::class
        singleOf(::CoreSocketRequester) bind ICoreSocketRequester::class
        singleOf(::SyncCountersSocketRequester) bind ISyncCountersSocketRequester::class
        singleOf(::BackupSocketRequester) bind IBackupSocketRequester::class
        singleOf(::TimersSocketRequester) bind ITimersSocketRequester::class
        singleOf(::VirtualSwitchesCoreInteractor) bind IVirtualSwitchesCoreInteractor::class
        singleOf(::VirtualSwitchesDatabase) bind IVirtualSwitchesDatabase::class
        singleOf(::SceneRequester) bind ISceneRequester::class
        singleOf(::VirtualSwitchesSocketRequester) bind IVirtualSwitchesSocketRequester::class

        factoryOf(::FirmwareSocketRequesterImpl) bind FirmwareSocketRequester::class
        // This UserSocketRequester comes from the hub requester package through the import alias.
        // It is a separate type from the sphereUsers UserSocketRequester bound in usersModule.
        singleOf(::HubUserSocketRequesterImpl) bind HubUserSocketRequester::class
        factoryOf(::ResetApiRequester) bind IResetApiRequester::class
        factoryOf(::SceneApiRequester) bind ISceneApiRequester::class
    }

    // Registers the sync use cases as singletons and the toast helper as a factory,
    // each bound to its interface.
    val syncModule = module {
        // One instance of each sync use case exists for the container. Sync state therefore
        // carries over between callers.
        singleOf(::FullSyncUseCaseImpl) bind FullSyncUseCase::class
        singleOf(::ScenesSyncUseCaseImpl) bind ScenesSyncUseCase::class
        singleOf(::ZWaveSyncUseCaseImpl) bind ZWaveSyncUseCase::class
        singleOf(::MezzoLightSyncUseCaseImpl) bind MezzoLightSyncUseCase::class
        singleOf(::EventsSyncUseCaseImpl) bind EventsSyncUseCase::class
        // The toast helper is the only factory here, so each consumer gets its own.
        factoryOf(::ToastHelper) bind IToastHelper::class
        singleOf(::VirtualSwitchesSyncUseCaseImpl) bind VirtualSwitchesSyncUseCase::class
        singleOf(::UsersSyncUseCaseImpl) bind UsersSyncUseCase::class
    }

    // Koin module definitions that register the API requesters and the firmware upgrade interactor.
    private val apiRequestersModule: Module = module {
        // Several requesters here are object values returned by their singles, while the others
        // are classes built through `singleOf` or `factoryOf`.
        single<IUnitDeviceApiRequester> { UnitDeviceApiRequester }
        single<IEventApiRequester> { EventApiRequester() }
        singleOf(::FactoryApiRequester) bind IFactoryApiRequester::class
        single<IUnitUserApiRequester> { UnitUserApiRequester }
        factoryOf(::SphereSortApiRequester) bind ISphereSortApiRequester::class
        factoryOf(::SyncAllApiRequester) bind ISyncAllApiRequester::class
        factoryOf(::DaylightTimeSavingsApiRequester) bind IDaylightTimeSavingsApiRequester::class
        single<IUserRequestsApiRequester> { UserRequestsApiRequester }
        single<IDevicesDatabaseApi> { DevicesDatabaseApiRequester }
        factoryOf(::UnitConnectionApiRequester) bind IUnitConnectionApiRequester::class
        factoryOf(::TimeApiRequester) bind ITimeApiRequester::class
    }

    private val interactorsModule: Module = module {
        // A new firmware upgrade interactor is built for every request.
        factoryOf(::FirmwareUpgradeInteractorImpl) bind FirmwareUpgradeInteractor::class
    }

    // Koin module that registers the connection-related singletons, factories and
    // their qualified connection variants.
    private val connection = module {
        // `Client.getInstance()` is called once. Every ClientProvider consumer then receives that
        // cached result.
        single<ClientProvider> {
            Client.getInstance()
        }
        // Built once with a new ConnectionEndpoint and a broadcast launcher created inline. The
        // remaining four arguments are resolved by type.
        single {
            ConnectionChecker(
                ConnectionEndpoint(),
                get(),
                ConnectionChecker.HubInBootStateBroadcastLauncher(get()),
                get(),
                get(),
                get(),
            )
        }

        // One gate is shared by every HubConnection created below.
        single<MezzoCoreDirectConnectionGate> {
            MezzoCoreDirectConnectionGateImpl()
        }

        // Callers must request this with the qualifier and supply the `() -> Unit` argument, as in
        // `get(named(DIRECT_CONNECTION)) { parametersOf(callback) }`. Each request builds a new
        // connection that shares the single gate, trusted Wi-Fi manager and address provider.
        factory<IConnection>(named("DIRECT_CONNECTION")) { (factory: () -> Unit) ->
            HubConnection(
                get<IStaticAddressSettingsProvider>(),
                get<ITrustedWifiManager>(),
                get<MezzoCoreDirectConnectionGate>(),
                factory,
            )
        }

        // The remote variant takes only the same callback parameter. A missing parameter makes
        // resolution fail.
        factory<IConnection>(named("REMOTE_CONNECTION")) { (factory: () -> Unit) ->
            UnitConnection(factory)
        }

        // Each holder is new, but all holders share the single ConnectionChecker.
        factory {
            ConnectionHolder(get<ConnectionChecker>())
        }
    }

    // Koin module that wires up the devices list, the TWR and Z-Wave info screens,
    // device sorting and the virtual switch and cloud connection screens.
    private val devicesList = module {
        // A new devices provider is built per request.
        factoryOf(::DevicesProvider) bind IDevicesProvider::class

        // Within one TwrInfoActivity scope, ObserveTwrUseCase and DiagnoseTwrUseCase resolve
        // ITwrProvider from this scoped instance first. The appModule root factory is used only
        // outside the scope.
        scope<TwrInfoActivity> {
            scoped<ITwrProvider> { TwrProvider() }
            scoped {
                ObserveTwrUseCase(get())
            }
            scoped { DiagnoseTwrUseCase(get(), get()) }
        }

        scope<ZWaveInfoActivity> {
            // Receives the scoped IZWaveProvider declared further down. Order inside a module
            // block does not matter for resolution. The description provider is constructed
            // directly, not taken from the appModule single.
            scoped {
                ObserveZWaveUseCase(
                    get<IZWaveProvider>(),
                    ZWaveDeviceDescriptionProvider(get())
                )
            }
            // ZWaveInfoUseCase is given its own DeviceInfoZWaveInfoApi built inline, which is a
            // separate instance from the scoped IDeviceInfoZWaveInfoApi on the next line.
            scoped { ZWaveInfoUseCase(get(), DeviceInfoZWaveInfoApi(get(), get())) }
            scoped<IDeviceInfoZWaveInfoApi> {
                DeviceInfoZWaveInfoApi(get(), get())
            }
            scopedOf(::LoadDeviceInfoUseCase)
            scoped<IZWaveProvider> { ZWaveProvider() }
        }

        // Everything in this block, the presenter included, lives exactly as long as one
        // DevicesListFragment scope, and is shared by everything resolved inside it.
        scope<DevicesListFragment> {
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
            // The sorting storage is kept for the scope. DevicesSortingRepository is built inline
            // for each ViewModel from four arguments resolved by type.
            scoped<SortingDevicesStorage> { SortingDevicesStorageImpl(get(), get()) }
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

        // The observe use case is shared within the VirtualSwitchesFragment scope and passed to
        // its ViewModel.
        scope<VirtualSwitchesFragment> {
            scopedOf(::ObserveVirtualSwitchUseCase)
            viewModelOf(::VirtualSwitchesViewModel)
        }

        // CloudConnectionMethodViewModel is reachable only from its fragment's scope.
        scope<CloudConnectionMethodFragment> {
            viewModelOf(::CloudConnectionMethodViewModel)
        }
    }

    /**
     * Koin dependency modules for scenes, reboot, sound settings and rooms/groups storage.
     */
    private val scenes = module {
        // Scene database and web action storage are root factories. The scenes list and sorting
        // screens receive new copies through root fallback.
        factoryOf(::SceneDatabaseImpl) bind SceneDatabase::class
        factoryOf(::WebActionStorageImpl) bind WebActionStorage::class
        scope<ScenesSortingFragment> {
            scopedOf(::ScenesSortingUseCase)
            viewModelOf(::ScenesSortingViewModel)
        }
        // Within one SceneListFragment scope, the entity provider, description builder, repository
        // and action use case are each built once and shared.
        scope<SceneListFragment> {
            scopedOf(::SceneEntityProvider)
            scopedOf(::SceneDescriptionBuilderImpl) bind SceneDescriptionBuilder::class
            scopedOf(::SceneRepository)
            scopedOf(::SceneActionUseCase)
            viewModelOf(::SceneListViewModel)
        }
    }

    private val rebootModule = module {
        scope<RebootDeviceFragment> {
            // Arguments are resolved with explicit types. connectivityModule builds the same use
            // case with untyped `get()`s for FirmwareUpdateModeFragment.
            scoped {
                RebootUseCase(
                    get<CoroutineDispatcher>(),
                    get<IPoSocketRequester>(),
                    get<HubProvider>()
                )
            }
            viewModelOf(::RebootDeviceViewModel)
        }
    }

    private val soundSettingsModule = module {
        // The sound settings ViewModel and its refresh use case share one SoundSettingsFragment
        // scope.
        scope<SoundSettingsFragment> {
            viewModelOf(::SoundSettingsViewModel)
            scoped {
                RefreshSoundSettingsUseCase(
                    get<IPoSocketRequester>()
                )
            }
        }
    }

    /**
     * Room and group storages are factories. EditWirelessDeviceUseCase gets them through its
     * `roomStorage` and `groupStorage` arguments.
     */
    private val roomsGroupsModule = module {
        factoryOf(::RoomStorageImpl) bind RoomStorage::class
        factoryOf(::GroupStorageImpl) bind GroupStorage::class
    }

    // Koin modules for the timers and colour switch screens.
    private val timers = module {

        // Every timer, scene and API definition here is a factory, so each consumer works with its
        // own object.
        factoryOf(::TimerStorageImpl) bind TimerStorage::class
        factoryOf(::TimersDB) bind ITimersDB::class
        factoryOf(::ScenesDB) bind IScenesDB::class
        factoryOf(::TimersApi) bind ITimersApi::class
        factoryOf(::TimersRepository)
        //fragment presenter
        scope<TimersFragment> {
            // The presenter is kept for the TimersFragment scope.
            scopedOf(::TimersPresenter)
        }

        scope<EditTimerFragment> {
            // A factory inside the scope, so each request builds a presenter for the given Int id.
            factory { (id: Int) -> EditTimerPresenter(id, get()) }
        }
    }

    private val colorSwitch = module {

        // ZWaveSetColourUseCase is declared separately in each colour fragment scope, so each
        // screen holds its own instance.
        scope<ZWaveSetColourWhiteFragment> {
            scopedOf(::ZWaveSetColourUseCase)

            // Parameters are read in order: device id as a Long, then the Boolean white flag. A
            // new ViewModel is built per request.
            factory { (id: Long, white: Boolean) ->
                ZWaveSetColourWhiteViewModel(
                    id,
                    white,
                    get(),
                    get(),
                    get()
                )
            }
        }
        scope<ZWaveSetColorMainFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // Takes only the device id and builds a new ViewModel on each request.
            factory { (id: Long) ->
                ZWaveSetColorMainViewModel(id, get(), get(), get())
            }
        }

        scope<ZWaveSetColourPredefinedFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // This ViewModel is registered as `scoped`, so it lives with the fragment scope rather
            // than in a ViewModelStore. The first id resolved in the scope fixes the instance.
            scoped { (id: Long) ->
                val cd = get<CoroutineDispatcher>()
                val zWaveDeviceDatabase = get<ZWaveDeviceDatabase>()
                val zwscuc = get<ZWaveSetColourUseCase>()
                ZWaveSetColourPredefinedViewModel(
                    id,
                    cd,
                    zwscuc,
                    zWaveDeviceDatabase
                )
            }
        }
        scope<ZWaveSetColourRgbFragment> {
            scopedOf(::ZWaveSetColourUseCase)
            // Same as the predefined colour screen: the scoped ViewModel is bound to the first id
            // passed within its scope.
            scoped { (id: Long) ->
                val cd = get<CoroutineDispatcher>()
                val zWaveDeviceDatabase = get<ZWaveDeviceDatabase>()
                val zwscuc = get<ZWaveSetColourUseCase>()
                ZWaveSetColourRgbViewModel(
                    id,
                    cd,
                    zwscuc,
                    zWaveDeviceDatabase
                )
            }
        }

    }

    private val mezzoTimeModule = module {
        // Within one DeviceTimeFragment scope, the repository is exposed as DeviceTimeRepository
        // and shared by the four use cases and the ViewModel.
        scope<DeviceTimeFragment> {
            scopedOf(::DeviceTimeRepositoryImpl) bind DeviceTimeRepository::class
            scopedOf(::GetLocationUseCase)
            scopedOf(::SetDateTimeUseCase)
            scopedOf(::SetLocationUseCase)
            scopedOf(::GetDateTimeUseCase)
            viewModelOf(::DeviceTimeViewModel)
        }
        scope<MezzoTimeRecommendationsActivity> {
            viewModelOf(::MezzoTimeRecommendationsViewModel)
        }
    }

    private val securityModule = module {
        // SecurityMenuFragment and ZonesPanelFragment each declare UpdateZonesNumberUseCase in
        // their own scope, so the two screens do not share it.
        scope<SecurityMenuFragment> {
            scopedOf(::UpdateZonesNumberUseCase)
            viewModelOf(::SecurityMenuViewModel)
        }
        scope<ZonesPanelFragment> {
            scopedOf(::UpdateZonesNumberUseCase)
            viewModelOf(::ZonesPanelViewModel)
        }
        scope<NativeProgramOptionsFragment> {
            // `registerCallback` adds the client to this scope's close callbacks, so it is
            // notified when the fragment scope closes.
            scoped { ProgramOptionsFactoryHttpClient().also { registerCallback(it) } }
            // An in-memory cache tied to the scope, so its contents are dropped when the
            // NativeProgramOptionsFragment scope closes.
            scoped<ProgramCollectionCache> { InMemoryProgramCollectionCache() }
            // `tokenProvider` is a lambda, so the access token is read from SecureData whenever
            // the API calls it, not fixed when the scope creates the API.
            scoped {
                // Built on the scoped HTTP client's underlying client, so the API shares its
                // lifetime.
                // The collections are served by the cloud, to the signed-in account.
                ProgramCollectionsApi(
                    client = get<ProgramOptionsFactoryHttpClient>().client,
                    baseUrl = get<ICloudConfigurationProvider>().getCloudUrl(),
                    authScheme = "Token",
                    tokenProvider = { SecureData.getInstance().accessToken },
                )
            }
            // `panelIdProvider` resolves HubProvider each time it is called. It yields null while
            // no hub is current.
            scoped {
                // Cached per account and per hub (the current hub's serial is its panel id).
                ProgramCollectionRepository(
                    api = get(),
                    cache = get(),
                    tokenProvider = { SecureData.getInstance().accessToken },
                    panelIdProvider = { get<HubProvider>().hub?.serial },
                )
            }
            scoped<ProgramOptionDeviceTransport> {
                MezzoProgramOptionDeviceTransport(get<ClientProvider>())
            }
            // Resolved by constructor types inside the scope, and shared by every
            // ProgramOptionsRepository created here.
            scopedOf(::ProgramOptionsCollectionResolver)
            // Being `scoped`, the first screenType passed within one fragment scope fixes the
            // repository. Asking again in the same scope with another type returns the repository
            // built for the first one.
            scoped { (screenType: ProgramOptionsScreenType) ->
                ProgramOptionsRepository(
                    screen = screenType,
                    collectionResolver = get(),
                    collections = get(),
                    transport = get(),
                    programOptionDatabase = get(),
                )
            }
            // One connection monitor per scope, shared by whichever ViewModel the factory below
            // builds.
            scoped<ProgramOptionsConnectionMonitor> {
                MezzoProgramOptionsConnectionMonitor(get<ClientProvider>())
            }
            // Chooses the ViewModel class from screenType. The `when` is used as a value, so it
            // must cover every ProgramOptionsScreenType, and a new enum value will not compile
            // until it has a branch. For example, SECURITY_RULES produces a SecurityRulesViewModel
            // around the repository for that screen.
            factory<ProgramOptionsViewModel> { (screenType: ProgramOptionsScreenType) ->
                val repository = get<ProgramOptionsRepository> { parametersOf(screenType) }
                when (screenType) {
                    ProgramOptionsScreenType.ALARM_REPORTING -> AlarmReportingViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )

                    ProgramOptionsScreenType.SECURITY_RULES -> SecurityRulesViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )

                    ProgramOptionsScreenType.TAKE_ON_BOARD_SETTINGS -> TakeOnBoardSettingsViewModel(
                        repository = repository,
                        dispatcher = get(),
                        connectionMonitor = get(),
                    )
                }
            }
        }
        // SecurityKeypadUseCase is created once per SecurityTabFragment scope.
        scope<SecurityTabFragment> {
            scopedOf(::SecurityKeypadUseCase)
        }
    }

    val connectivityModule = module {
        scope<CellularOperationModeFragment> {
            viewModelOf(::CellularOperationModeViewModel)
        }
        scope<ExternalAntennaModeFragment> {
            viewModelOf(::ExternalAntennaModeViewModel)
        }
        scope<FirmwareUpdateModeFragment> {
            scoped {
                // The three arguments are resolved by constructor type. rebootModule registers the
                // same use case for RebootDeviceFragment with explicit types.
                RebootUseCase(get(), get(), get())
            }

            viewModelOf(::FirmwareUpdateModeViewModel)
        }
    }

    val usersModule = module {

        // The shared library's IHubType and UserSocketRequester interfaces are bound to
        // implementations from this app.
        factoryOf(::HubType) bind IHubType::class

        factoryOf(::UserSocketRequesterImpl) bind UserSocketRequester::class
    }

    val applicationSettingsModule = module {

        // The three constructor arguments are resolved by type. The ViewModel is root-level,
        // unlike the scoped screens below.
        viewModel {
            NotificationSettingsViewModel(get(), get(), get())
        }

        viewModelOf(::ManualPushInputViewModel)

        // The requester and use case are built once per CameraSettingsFragment scope. This set is
        // separate from the identical definitions in the CameraSettingsTabFragment scope.
        scope<CameraSettingsFragment> {
            scopedOf(::CameraAppRequester) bind ICameraAppRequester::class

            scopedOf(::CameraAppSettingsUseCase)

            viewModelOf(::CameraSettingsViewModel)
        }

        // Within one ContactListFragment scope, the contacts API and interactor are shared, and
        // the ViewModel receives them.
        scope<ContactListFragment> {

            scopedOf(::ContactsApi) bind IContactsApi::class

            scopedOf(::ContactsInteractor) bind IContactsInteractor::class

            viewModelOf(::ContactListViewModel)
        }

    }

    val cloudSettingsModule = module {
        // The account deletion use case is an app-wide single passed to the cloud settings
        // ViewModel.
        singleOf(::DeleteAccountUseCase)

        viewModel {
            CloudSettingsViewModel(get(), get(), get())
        }
    }

    /**
     * Every geofence definition is a factory, so storage, requesters and use cases are rebuilt on
     * each request.
     */
    private val geofencesModule = module {
        factoryOf(::GeofenceStorageImpl) bind GeofenceStorage::class
        factoryOf(::AddressProviderImpl) bind AddressProvider::class
        factoryOf(::GeofenceSocketRequester)
        factoryOf(::GeofencesApi)
        factoryOf(::GeofenceSensitivitySettingsUseCase)
        factoryOf(::ReactivateGeofencesUseCase)
        factoryOf(::GeofenceNotifierUseCase)
        factoryOf(::TriggerGeofenceUseCase)
        factoryOf(::GeofencesRepository)
        viewModelOf(::GeofencesListViewModel)
        // The nullable geofenceId parameter is handed to the ViewModel unchanged. Callers must
        // still pass it in `parametersOf`, even when it is null.
        viewModel { (geofenceId: String?) -> AddGeofenceViewModel(geofenceId, get(), get()) }
    }

    private val editDeviceModule = module {
        // `scope(named<T>())` declares the same scope qualifier as `scope<T>()`.
        scope(named<RoomGroupListInDeviceFragment>()) {
            // Parameters are read in order: a Boolean that becomes `isGroup`, a String that
            // becomes `deviceName`, and a Long that becomes `roomGroupId`. Callers must pass them
            // in that order.
            viewModel { (enabled: Boolean, nodeStringId: String, nodeId: Long) ->
                RoomGroupListInDeviceViewModel(
                    backgroundDispatcher = get(),
                    appConfigUseCase = get(),
                    viewStateHelper = get(),
                    roomGroupListUseCase = get(),
                    isGroup = enabled,
                    deviceName = nodeStringId,
                    roomGroupId = nodeId
                )
            }
        }
    }

    private val databaseModule = module {
        // ---------------------------------------
        // DATABASES
        // ---------------------------------------
        factoryOf(::ContactsDatabase) bind IContactsDatabase::class
        factoryOf(::ZWaveDeviceDatabaseImpl) bind ZWaveDeviceDatabase::class
        factoryOf(::UserActivityDatabaseImpl) bind UserActivityDatabase::class
        factoryOf(::BinaryBackupDatabaseImpl) bind BinaryBackupDatabase::class
        factoryOf(::ProgramOptionDatabaseImpl) bind ProgramOptionDatabase::class

    }

    private val hardwareModule = module {
        // UserCloudActivityViewModel is resolvable only through the UserCloudActivityFragment
        // scope.
        scope(named<UserCloudActivityFragment>()) {
            viewModelOf(::UserCloudActivityViewModel)
        }
        scope(named<CloudBackupsFragment>()) {
            // The four backup use cases are built inline for each ViewModel.
            // RefreshBinaryBackupsUseCase takes no arguments, and the other three resolve theirs
            // by type.
            viewModel { CloudBackupsViewModel(
                dispatcher = get(),
                clientProvider = get(),
                refreshBinaryBackupsUseCase = RefreshBinaryBackupsUseCase(),
                getBinaryBackupUseCase = GetBinaryBackupsUseCase(get()),
                createBackupUseCase = CreateBinaryBackupUseCase(get(), get(),get()),
                restoreUseCase = RestoreFromBackupUseCase(get(), get())
            ) }
        }
        // The factory-default model and the scene deletion use case are kept for the
        // FactoryDefaultFragment scope.
        scope(named<FactoryDefaultFragment>()) {
            scopedOf(::FactoryDefaultModel) bind IFactoryDefaultModel::class
            scopedOf(::DeleteScenesOnSphereUseCase)
        }
    }

    /**
     * Exposes the private securityModule to code in the same compilation module.
     */
    internal fun getSecurityModule(): Module {
        return securityModule
    }

    /**
     * Starts the container once, with the shared dependencies object, Android logging and the
     * Android Context, then loads every module.
     */
    fun init(ctx: MezzoApplication) {
        initKoin(MezzoCommonDependenciesImpl) {
            // Only error-level Koin messages are logged.
            androidLogger(Level.ERROR)
            // Registers the application as the Android Context. The `get()` inside
            // WorkManager.getInstance depends on this registration.
            androidContext(ctx)
            // Loads the shared library modules first, then the app's own modules. Every module the
            // rest of the app resolves from must appear in this list, or its types fail to resolve
            // at runtime.
            modules(
                sharedUiModule,//shared
                programOptionsAndroidModule(),//shared
                sphereUsersAndroidModule(),//shared
                appModule,
                databaseModule,
                syncModule,
                appConfigModule,
                endpointsModule,
                trustedWifiModule,
                zwaveModule,
                wirelessModule,
                armPerimeterModule,
                multiChannelModule,
                appWizardModule,
                wizardModule,//shared
                mezzoModule,
                authModule,
                socketRequesterModule,
                apiRequestersModule,
                connection,
                devicesList,
                scenes,
                colorSwitch,
                timers,
                geofencesModule,
                roomsGroupsModule,
                mezzoTimeModule,
                firmwareUpgradeModule,//shared
                rebootModule,
                interactorsModule,
                securityModule,
                soundSettingsModule,
                connectivityModule,
                usersModule,
                applicationSettingsModule,
                cloudSettingsModule,
                automationModule,
                editDeviceModule,
                hardwareModule,
            )
        }
    }
}
