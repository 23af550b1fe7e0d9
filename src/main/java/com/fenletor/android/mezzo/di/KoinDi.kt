package com.fenletor.android.mezzo.di

import android.content.ContentResolver
import android.content.SharedPreferences
import android.net.nsd.NsdManager
import androidx.work.WorkManager
import com.google.gson.Gson
import com.fenletor.android.mezzo.BuildConfig
import com.fenletor.android.mezzo.MezzoApplication
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.access.roles.IAccessPolitics
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.utils.IStaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.connection.utils.StaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.requester.basic.CoreRequester
import com.fenletor.android.mezzo.api.requester.basic.ICoreRequester
import com.fenletor.android.mezzo.api.requester.client.SphereAuthenticator
import com.fenletor.android.mezzo.api.requester.client.SphereInterceptor
import com.fenletor.android.mezzo.api.requester.icons.DevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.icons.IDevicesIconsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.ContactsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.GoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.NotificationsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IContactsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.INotificationsApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.scene.SceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.core.CoreInteractor
import com.fenletor.android.mezzo.api.requester.scene.core.ICoreInteractor
import com.fenletor.android.mezzo.api.utils.gsonResponseConverter
import com.fenletor.android.mezzo.api.utils.simpleGson
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.TwrProvider
import com.fenletor.android.mezzo.devicesList.dao.DeviceProvider
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCaseImpl
import com.fenletor.android.mezzo.feature.cameraSettings.CameraSettingsStorage
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorageImpl
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.feature.notifications.NotificationSettingsStorage
import com.fenletor.android.mezzo.graphics.coil.Coil
import com.fenletor.android.mezzo.graphics.coil.ICoil
import com.fenletor.android.mezzo.helper.DateHelper
import com.fenletor.android.mezzo.helper.IDateHelper
import com.fenletor.android.mezzo.model.ClientAndUnitOptionsUseCase
import com.fenletor.android.mezzo.model.utils.description.IZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.model.utils.description.ZWaveDeviceDescriptionProvider
import com.fenletor.android.mezzo.mvi.useCase.CameraAppSettingsUseCase
import com.fenletor.android.mezzo.mvi.useCase.FixHubTimeUseCase
import com.fenletor.android.mezzo.mvi.useCase.MyHealthLocationUseCase
import com.fenletor.android.mezzo.mvi.useCase.NotificationsUseCase
import com.fenletor.android.mezzo.mvi.useCase.UpdateHubAboutInfoUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.IncludeExcludeUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.view.fragments.MainMenuFragment
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.CameraSettingsTabFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.ZWaveSettingsFragment
import com.fenletor.android.mezzo.mvi.viewModel.ApplicationSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.AutomationViewModel
import com.fenletor.android.mezzo.mvi.viewModel.BaseWebViewViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CameraSettingsViewModel
import com.fenletor.android.mezzo.mvi.viewModel.MainMenuViewModel
import com.fenletor.android.mezzo.mvi.viewModel.menu.ZWaveSettingsViewModel
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.MezzoDataBase
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.DeviceDatabase
import com.fenletor.android.mezzo.mvp.model.perimeter.dao.IDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.subdevices.dao.ISubDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.subdevices.dao.SubDeviceDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.ITrustedWifiDatabase
import com.fenletor.android.mezzo.mvp.model.trustedwifi.dao.TrustedWifisDatabase
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.sync.viewModel.FullSyncViewModel
import com.fenletor.android.mezzo.useCases.IsTakeOnBoardUsesInScenesUseCase
import com.fenletor.android.mezzo.useCases.LogOutUseCase
import com.fenletor.android.mezzo.utils.CountDownTimerHelper
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ITimer
import com.fenletor.android.mezzo.utils.analytics.CrashlyticsManager
import com.fenletor.android.mezzo.utils.analytics.CrashlyticsManagerImpl
import com.fenletor.android.mezzo.utils.buildInfo.BuildProvider
import com.fenletor.android.mezzo.utils.buildInfo.BuildProviderImpl
import com.fenletor.android.mezzo.utils.cleanup.CleanUpManager
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.android.mezzo.utils.navigation.TabNavigatorImpl
import com.fenletor.android.mezzo.utils.time.TimeProvider
import com.fenletor.android.mezzo.utils.time.TimeProviderImpl
import okhttp3.Authenticator
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import retrofit2.Converter

object KoinDi {

    /**
     * Private, so callers reach these definitions only through whatever KoinDi exposes to start
     * Koin.
     */
    private val appModule = module {

        single<BuildProvider> {
            BuildProviderImpl
        }

        // As a factory, simpleGson is read again on every injection instead of being cached by
        // Koin.
        factory<Gson> {
            simpleGson
        }

        // One instance, resolvable both as CrashlyticsManagerImpl and as CrashlyticsManager.
        singleOf(::CrashlyticsManagerImpl) { bind<CrashlyticsManager>() }

        // HubProvider and UserProvider both resolve to HubManager, so state seen through either
        // interface is shared.
        single<HubProvider> {
            HubManager
        }

        single<UserProvider> {
            HubManager
        }

        factory<IStaticAddressSettingsProvider> {
            StaticAddressSettingsProvider(get())
        }

        single<Converter.Factory> {
            gsonResponseConverter
        }

        // Bound to the bare Interceptor type; any further interceptor needs a qualifier to be told
        // apart from this one.
        single<Interceptor> {
            SphereInterceptor()
        }

        // Bound to the bare Authenticator type as a single, so every client injecting an
        // Authenticator shares this instance.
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

        single<ICleanUpManager> {
            // The fourth argument is looked up by the exact qualifier string, so a definition
            // registered under that name must be loaded with this module, or resolving
            // ICleanUpManager fails at runtime.
            CleanUpManager(get(), get(), get(), get(named("CLEAR_AUTH_TOKENS_QUALIFIER")), get())
        }

        single<SharedPreferences> {
            preferences
        }

        single<NsdManager> {
            appContext.getSystemService(NsdManager::class.java)
        }

        // Whether the Z-Wave layer is mocked in this build
        single<Boolean>(named(isMockZWaveName)) {
            BuildConfig.IS_MOCK_ZWAVE
        }

        single<ISubDeviceDatabase> {
            SubDeviceDatabase()
        }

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

        single {
            ZWaveEventCatcher()
        }

        single<ContentResolver> {
            // Read from MezzoApplication.instance on first resolution, so nothing may inject a
            // ContentResolver before the application instance is set.
            MezzoApplication.instance.mezzoContentResolver
        }

        single {
            ClientAndUnitOptionsUseCase(get(), get(), get())
        }

        // A factory, so each injection gets a fresh IncludeExcludeUseCase and no state is shared
        // between callers.
        factory {
            IncludeExcludeUseCase(get(), get(), get())
        }

        factory<ICoreInteractor> {
            CoreInteractor()
        }

        factory<ICoreRequester> {
            CoreRequester()
        }

        // No interface is bound, so callers must request SceneApiRequester by its concrete type.
        factoryOf(::SceneApiRequester)

        singleOf(::TimeProviderImpl) { bind<TimeProvider>() }

        singleOf(::FixHubTimeUseCase)

        single<IsDeviceSyncRequiredUseCase> {
            // The connection subject is read from Client.instance when this single is first
            // resolved and then kept, so Client must be initialised before anything injects this
            // use case.
            IsDeviceSyncRequiredUseCaseImpl(
                Client.instance.connectionPublishSubject,
                get(),
                get(),
                hubProvider = get()
            )
        }

        single<IGoogleApiRequester> {
            GoogleApiRequester
        }

        // Koin only hands out the instance returned by getInstance(); it does not create or own
        // it.
        single<IAccessPolitics> {
            AccessPolitics.getInstance()
        }

        singleOf(::LogOutUseCase)

        factory {
            UpdateHubAboutInfoUseCase(get())
        }

        factory {
            IsTakeOnBoardUsesInScenesUseCase(get(), get())
        }

        singleOf(::GetArmStatusUseCase)

        // Registered as a ViewModel definition, so the instance lives as long as its ViewModel
        // owner, not as a Koin single.
        viewModel {
            ApplicationSettingsViewModel(get(), get(), get(), get(), get(), get())
        }

        viewModel {
            AutomationViewModel(get(), get(), get())
        }

        factoryOf(::NotificationSettingsStorage) { bind<INotificationSettingsStorage>() }

        factoryOf(::NotificationsUseCase)

        factoryOf(::TwrProvider) { bind<ITwrProvider>() }

        factoryOf(::GetTWRDeviceStatusUseCase)

        single {
            // The get() here resolves a Context, so Koin must be started with an Android context
            // registered.
            WorkManager.getInstance(get())
        }

        singleOf(::CameraSettingsStorage) { bind<ICameraSettingsStorage>() }

        singleOf(::MyHealthLocationUseCase)

        factoryOf(::DeviceProvider) { bind<IDeviceProvider>() }

        factoryOf(::ZwaveApiRequester) { bind<IZWaveApiRequester>() }

        // MainMenuViewModel is registered only inside this scope, so it can be resolved only from
        // a MainMenuFragment scope, not from the root.
        scope<MainMenuFragment> {
            viewModelOf(::MainMenuViewModel)
        }

        scope<CameraSettingsTabFragment> {
            // scopedOf gives one CameraAppRequester per fragment scope, shared by the use case and
            // the view model below and dropped when that scope closes.
            scopedOf(::CameraAppRequester) { bind<ICameraAppRequester>() }
            scopedOf(::CameraAppSettingsUseCase)
            viewModelOf(::CameraSettingsViewModel)
        }

        viewModelOf(::BaseWebViewViewModel)

        single<TabNavigator> {
            // CameraAppLauncher is built here rather than injected, so it exists only inside this
            // navigator and is not replaceable through Koin.
            TabNavigatorImpl(get(), TabNavigatorImpl.CameraAppLauncher(get()), get())
        }

        factoryOf(::ContactsApiRequester) { bind<IContactsApiRequester>() }

        viewModelOf(::FullSyncViewModel)

        factoryOf(::EventConfigStorageImpl) { bind<EventConfigStorage>() }

        factoryOf(::SetProgramOptionUseCase)

        factoryOf(::GetProgramOptionUseCase)

        // Like the main menu, this view model is resolvable only within the ZWaveSettingsFragment
        // scope.
        scope<ZWaveSettingsFragment> {
            viewModelOf(::ZWaveSettingsViewModel)
        }
    }

    /**
     * Qualifier name for the mock Z-Wave Boolean definition above.
     */
    const val isMockZWaveName = "isMockZwave"
    const val MEZZO = "Mezzo"
    const val DIRECT_CONNECTION = "DIRECT_CONNECTION"
    const val REMOTE_CONNECTION = "REMOTE_CONNECTION"
}
