/*
 * Writes a Z-Wave binary sensor event onto the device's sensor of the same type, with a UTC
 * timestamp, then saves the device; it only logs when no sensor matches.
 */
package com.fenletor.android.mezzo.protocol.events.processing.zwave

import android.util.Log
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.zw.binarysensor.BinarySensorValue
import com.fenletor.android.mezzo.utils.interfaces.fromCode
import com.fenletor.mezzo_core.model.zw.event.ZWaveBinarySensorEvent
import java.time.LocalDateTime
import java.time.ZoneOffset

fun ZWaveBinarySensorEvent.process(device: ZWaveDevice) {
    device.binarySensors?.find { it.type == this.type }?.apply {
        this.value = BinarySensorValue.values().fromCode(this@process.value, BinarySensorValue.IDLE)
        this.timestamp = LocalDateTime.now(ZoneOffset.UTC)
        device.updateDb()
    }.also {
        // it is null when binarySensors is null or no sensor type matches.
        if (it == null) {
            Log.d("ZWaveEventCatcher", "can't find sensor with type: $type")
        }
    }
}
