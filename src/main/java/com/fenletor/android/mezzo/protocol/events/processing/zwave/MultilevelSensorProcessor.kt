/*
 * Writes a Z-Wave multilevel sensor reading onto the matching sensor of a device and saves the
 * device; the timestamp comes from the caller.
 */
package com.fenletor.android.mezzo.protocol.events.processing.zwave

import android.util.Log
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.mezzo_core.model.zw.event.ZWaveMultilevelSensorEvent
import java.time.LocalDateTime

fun ZWaveMultilevelSensorEvent.process(device: ZWaveDevice, newTimestamp: LocalDateTime) {
    device.multilevelSensors?.find { it.type.uniqueCode == this.sensorType }?.apply {
        // No matching scale code sets currentScale to null, and the value is still written.
        this.currentScale = scales.find { it.code == sensorScale }
        this.value = sensorValue
        this.timestamp = newTimestamp
        device.updateDb()
    }.also {
        // Null when multilevelSensors is null or no sensor's unique code matches.
        if (it == null) {
            Log.d("ZWaveEventCatcher", "can't find sensor with type: $sensorType and scale: $sensorScale")
        }
    }
}
