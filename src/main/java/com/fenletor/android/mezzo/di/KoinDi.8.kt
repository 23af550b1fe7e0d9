package com.fenletor.android.mezzo.di

import com.fenletor.android.mezzo.api.requester.backup.BackupSocketRequester
import com.fenletor.android.mezzo.api.requester.backup.IBackupSocketRequester
import com.fenletor.android.mezzo.api.requester.core.CoreSocketRequester
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.api.requester.counters_checks.ISyncCountersSocketRequester
import com.fenletor.android.mezzo.api.requester.counters_checks.SyncCountersSocketRequester
import com.fenletor.android.mezzo.api.requester.firmware.FirmwareSocketRequesterImpl
import com.fenletor.android.mezzo.api.requester.geolocation.GeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.geolocation.IGeolocationSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.programOptions.PrOpSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.ResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.scene.SceneApiRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.DeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.SceneRequester
import com.fenletor.android.mezzo.api.requester.timers.ITimersSocketRequester
import com.fenletor.android.mezzo.api.requester.timers.TimersSocketRequester
import com.fenletor.android.mezzo.api.requester.user.UserSocketRequester
import com.fenletor.android.mezzo.api.requester.user.UserSocketRequesterImpl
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
import com.fenletor.mezzo.firmwareUpgrade.requesters.FirmwareSocketRequester
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Holds the Koin module declarations. Each constructor's parameters are resolved from the same
 * container, so every dependency they take must be declared in a loaded module, or resolution
 * fails at runtime.
 */
object KoinDi {

    private val socketRequesterModule = module {
        // singleOf keeps one instance per container and creates it on first lookup. bind registers
        // it under the interface as well, so it can be requested by either type.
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
        // Being a single, every class that injects this interface gets the same instance.
        singleOf(::VirtualSwitchesDatabase) bind IVirtualSwitchesDatabase::class
        singleOf(::SceneRequester) bind ISceneRequester::class
        singleOf(::VirtualSwitchesSocketRequester) bind IVirtualSwitchesSocketRequester::class

        // factoryOf builds a new instance on every lookup, so callers never share its state.
        // Switching it to singleOf would make all callers share one instance.
        factoryOf(::FirmwareSocketRequesterImpl) bind FirmwareSocketRequester::class
        // Unlike the factories around it, this is one shared instance, so every caller sees the
        // same state.
        singleOf(::UserSocketRequesterImpl) bind UserSocketRequester::class
        // These are factories too, so each injection gets its own instance.
        factoryOf(::ResetApiRequester) bind IResetApiRequester::class
        factoryOf(::SceneApiRequester) bind ISceneApiRequester::class
    }
}
