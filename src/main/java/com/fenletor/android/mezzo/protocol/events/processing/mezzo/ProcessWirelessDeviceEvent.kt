/*
 * Applies wireless device events to stored device records: seal state with a state timestamp, or
 * battery level. The event id is decoded into the device key for the hub's lookup, and the changed
 * record is saved with updateDb. An unsealed motion sensor also gets a delayed follow-up event.
 */
package com.fenletor.android.mezzo.protocol.events.processing.mezzo

import android.util.Log
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.wireless.WirelessBatteryLevel
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.protocol.events.HubEventSource
import com.fenletor.android.mezzo.protocol.events.parser.HubEventCatcher
import com.fenletor.mezzo_core.model.EventData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Process wireless device sealed-unsealed event
 */
fun EventData.processWirelessDeviceSealedUnsealedEvent(hub: Mezzo, wirelessStorage: ITwrProvider) {
    Log.d("EventData", "Process wireless device sealed/unsealed event:[number=$id,event=$event] for Hub: ${hub.ssid}")
    // 0 - device is not sealed, 1 - device is sealed
    val sealed = when (event) {
        0 -> false
        1 -> true
        else -> throw IllegalArgumentException("Wrong event code: $event")
    }
    // An unknown device gives null, so nothing is saved and no timer starts.
    wirelessStorage.getWireless(hub.id, WirelessDevice.keyDecoding(this.id.toLong(), true).toInt())?.let {
        it.isSealed = sealed
        it.lastStateEventTimestamp = LocalDateTime.now(ZoneOffset.UTC)
        it.updateDb()
        if (it.wirelessType == WirelessType.MOTION_SENSOR && !sealed) {
            // After ten seconds the same EventData object is changed in place to event 1, which
            // this handler reads as sealed, and is passed to HubEventCatcher as a hub-sourced
            // event with the current time; errors are only logged.
            Completable.timer(10L, TimeUnit.SECONDS).subscribeBy(
                onError = { tr: Throwable -> Log.d("EventData", "An error occurred while event handling", tr) },
                onComplete = {
                    val clazz = HubEventCatcher.getInstance()
                    clazz.handle(
                        hub,
                        this.apply { event = 0x01 },
                        Date(System.currentTimeMillis()), HubEventSource.HUB
                    )
                }
            )
        }
    }
}

/**
 * Process wireless device battery low-normal event
 */
fun EventData.processWirelessDeviceBatteryEvent(hub: Mezzo, wirelessStorage: ITwrProvider) {
    Log.d("EventData", "Process wireless device battery event:[number=$id,event=$event] for Hub: ${hub.ssid}")
    // 18 - battery is low, 19 - battery is normal
    val battery = when (event) {
        18 -> WirelessBatteryLevel.LOW
        19 -> WirelessBatteryLevel.NORMAL
        else -> throw IllegalArgumentException("Wrong event code: $event")
    }
    // The battery level is saved without changing lastStateEventTimestamp.
    wirelessStorage.getWireless(hub.id, WirelessDevice.keyDecoding(this.id.toLong(), true).toInt())?.let {
        it.batteryLevel = battery
        it.updateDb()
    }
}
