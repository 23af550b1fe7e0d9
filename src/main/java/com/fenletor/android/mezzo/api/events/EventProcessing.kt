/*
 * Sends each response from the hub or the cloud to the processor that writes it to the local
 * database, chosen by the response's runtime class. A new processor is created for every response,
 * so no processor state carries over between calls. Only the GroupProgramOptionResponse processor
 * takes a dependency, which get() resolves from Koin. A null response, or one whose type has no
 * branch, falls to the else branch and is ignored. providerCompartment returns the shared cupboard
 * compartment, read again on each access.
 */
package com.fenletor.android.mezzo.api.events

import com.fenletor.android.mezzo.api.events.processors.ContactsSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.DevicesOrderSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.GetGroupProgramOptionProcessor
import com.fenletor.android.mezzo.api.events.processors.GetZWaveNotificationsSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.HubUsersSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.MezzoWifiSettingsProcessor
import com.fenletor.android.mezzo.api.events.processors.RouterModeProcessor
import com.fenletor.android.mezzo.api.events.processors.ScenesOrderSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.SphereUserSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.UnitDeviceSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.UnitDevicesMezzoSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.UserRequestSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.WirelessSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.WizardSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.ZWaveSubDeviceProcessor
import com.fenletor.android.mezzo.api.events.processors.ZwaveProcessor
import com.fenletor.android.mezzo.api.events.processors.icons.WirelessIconsSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.icons.ZwaveIconsSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.timers.GetTimersProcessor
import com.fenletor.android.mezzo.api.events.processors.timers.ResetTimersProcessor
import com.fenletor.android.mezzo.api.events.processors.BinaryBackupsSyncProcessor
import com.fenletor.android.mezzo.api.events.processors.MezzoAlarmSystemProcessor
import com.fenletor.android.mezzo.api.events.processors.ZwaveDeviceProcessor
import com.fenletor.android.mezzo.api.events.processors.ZwaveStateProcessor
import com.fenletor.android.mezzo.api.response.DeviceStateResponse
import com.fenletor.android.mezzo.api.response.MezzoAlarmSystemResponse
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.api.response.ZwaveStateListResponse
import com.fenletor.android.mezzo.api.response.json.BinaryBackupListJsonResponse
import com.fenletor.android.mezzo.api.response.timers.ResetAllTimersResponse
import com.fenletor.android.mezzo.api.response.timers.ResetTimerResponse
import com.fenletor.android.mezzo.api.response.ContactsListResponse
import com.fenletor.android.mezzo.api.response.DevicesOrderResponse
import com.fenletor.android.mezzo.api.response.GetDevicesIconsResponse
import com.fenletor.android.mezzo.api.response.sphereUsers.GetMeResponse
import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.HubUserListResponse
import com.fenletor.android.mezzo.api.response.MezzoWifiSettingsResponse
import com.fenletor.android.mezzo.api.response.RouterModeResponse
import com.fenletor.android.mezzo.api.response.ScenesOrderListResponse
import com.fenletor.android.mezzo.api.response.UnitDeviceResponse
import com.fenletor.android.mezzo.api.response.UnitDevicesListResponse
import com.fenletor.android.mezzo.api.response.UserRequestResponse
import com.fenletor.android.mezzo.api.response.WirelessListResponse
import com.fenletor.android.mezzo.api.response.WizardSyncResponse
import com.fenletor.android.mezzo.api.response.ZwaveListResponse
import com.fenletor.android.mezzo.api.response.ZwaveSubDeviceResponse
import com.fenletor.android.mezzo.api.response.timers.GetTimersResponse
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.utils.ILoggable
import nl.qbusict.cupboard.ProviderCompartment
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Routes every response that the requesters return (through flowable, single, completable) to the
 * processors that store it in the local database. Responses no processor knows pass unchanged.
 */
object EventProcessing : KoinComponent, ILoggable {

    /** The content provider the processors write to. */
    val providerCompartment: ProviderCompartment
        get() = cupboard

    /**
     * Calls the chosen processor directly on the caller's thread, so an exception from a processor
     * reaches the caller. Some responses are reshaped before they are handed on. A
     * DeviceStateResponse holds a single device's state, so it is wrapped into a one-item
     * ZwaveStateListResponse with its number, a null second field and its state.
     * ResetTimerResponse passes only its timer number, and ResetAllTimersResponse passes null in
     * place of a number.
     */
    fun processResponse(response: Any?) {
        // Kotlin's when takes only the first branch whose is-check matches. If one response class
        // extends another, the subclass's branch must come first, or the parent's branch will
        // handle it.
        when (response) {
            is ZwaveListResponse -> ZwaveProcessor().process(response)
            is ZwaveSubDeviceResponse -> ZWaveSubDeviceProcessor().process(response)
            is GetZWaveNotificationsResponse -> GetZWaveNotificationsSyncProcessor().process(response)
            is WirelessListResponse -> WirelessSyncProcessor().process(response)
            is GetDevicesIconsResponse -> {
                // One icons response serves both device kinds, so the same object goes first to
                // the Z-Wave icon processor and then to the wireless one. If the first throws, the
                // wireless icons are not written.
                ZwaveIconsSyncProcessor().process(response)
                WirelessIconsSyncProcessor().process(response)
            }
            is DevicesOrderResponse -> DevicesOrderSyncProcessor().process(response)
            is ScenesOrderListResponse -> ScenesOrderSyncProcessor().process(response)
            is GetTimersResponse -> GetTimersProcessor().process(response)
            is HubUserListResponse -> HubUsersSyncProcessor().process(response)
            is GetMeResponse -> SphereUserSyncProcessor().process(response)
            is ContactsListResponse -> ContactsSyncProcessor().process(response)
            is UnitDevicesListResponse -> UnitDevicesMezzoSyncProcessor().process(response)
            is UnitDeviceResponse -> UnitDeviceSyncProcessor().process(response)
            is WizardSyncResponse -> WizardSyncProcessor().process(response)
            is UserRequestResponse -> UserRequestSyncProcessor().process(response)
            is GroupProgramOptionResponse -> GetGroupProgramOptionProcessor(get()).process(response)
            is RouterModeResponse -> RouterModeProcessor().process(response)
            is MezzoWifiSettingsResponse -> MezzoWifiSettingsProcessor().process(response)
            is ZwaveDeviceResponse -> ZwaveDeviceProcessor().process(response)
            is ZwaveStateListResponse -> ZwaveStateProcessor().process(response)
            is DeviceStateResponse -> ZwaveStateProcessor().process(ZwaveStateListResponse(listOf(ZwaveStateListResponse.StatePatch(response.deviceNumber, null, response.state))))
            is MezzoAlarmSystemResponse -> MezzoAlarmSystemProcessor().process(response)
            is BinaryBackupListJsonResponse -> BinaryBackupsSyncProcessor().process(response)
            is ResetTimerResponse -> ResetTimersProcessor().process(response.number)
            is ResetAllTimersResponse -> ResetTimersProcessor().process(null)
            else -> Unit
        }
    }
}
