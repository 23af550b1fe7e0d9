package com.fenletor.android.mezzo.protocol.events.processing.zwave

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice
import com.fenletor.android.mezzo.model.devices.zw.notification.ZWaveNotificationReceivedEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveBasicSetStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveBatteryEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveCentralSceneEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveDoorLockEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveMeterValueEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveNotificationEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveStatusEvent
import com.fenletor.mezzo_core.model.zw.event.ZWaveSubDeviceStateEvent

/*
 * What each Z-Wave report changes in the stored device. Reports with nothing to store (battery,
 * meter, central scene) only reach ZWaveEventCatcher's subscribers.
 */

/** The device's state: the pending change, if any, is over. */
fun process(event: ZWaveStatusEvent, device: ZWaveDevice) {
    device.value = event.state
    device.isProgress = false
    device.nextValue = null
    device.updateDb()
}

fun process(event: ZWaveSubDeviceStateEvent, device: ZWaveSubDevice) {
    device.value = event.state
    device.isProgress = false
    device.nextValue = null
    device.updateDb()
}

/** A basic-set report: whether the device is set, and when that was reported. */
fun process(event: ZWaveBasicSetStatusEvent, device: ZWaveDevice) {
    device.isBasicSet = event.value != 0
    device.basicSetEventTimestamp = System.currentTimeMillis()
    device.updateDb()
}

/** The lock mode is the device's value. */
fun process(event: ZWaveDoorLockEvent, device: ZWaveDevice) {
    device.value = event.mode
    device.updateDb()
}

/** The notification is added to the device's received notifications, the newest last. */
fun process(event: ZWaveNotificationEvent, device: ZWaveDevice) {
    val received = ZWaveNotificationReceivedEvent(event.notificationType, event.event, System.currentTimeMillis() / 1000)
    device.notificationEvents = device.notificationEvents.orEmpty() + received
    device.updateDb()
}

fun process(event: ZWaveBatteryEvent, device: ZWaveDevice) {
    device.batteryLevel = event.level
    device.updateDb()
}

fun process(event: ZWaveMeterValueEvent, device: ZWaveDevice) = Unit

fun process(event: ZWaveCentralSceneEvent, device: ZWaveDevice) = Unit
