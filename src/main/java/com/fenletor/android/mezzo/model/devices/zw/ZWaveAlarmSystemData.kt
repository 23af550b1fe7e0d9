package com.fenletor.android.mezzo.model.devices.zw

import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType

/** Whether and how a Z-Wave device takes part in the hub's alarm system. */
data class ZWaveAlarmSystemData(
    val canBeAdded: Boolean,
    val isAdded: Boolean,
    val option: WirelessOption?,
    val twrDataTypes: List<TwrAlarmSystemDataType>?
)

/** A notification of a Z-Wave device that the alarm system reacts to as a wireless type. */
data class TwrAlarmSystemDataType(
    val wirelessType: WirelessType?,
    val notificationType: Int,
    val commandClass: Int,
    val eventTypes: List<Int>
)

/** The alarm data as stored before version 146: a single notification. */
data class DeprecatedZWaveAlarmSystemData(
    val canBeAdded: Boolean,
    val isAdded: Boolean,
    val option: WirelessOption?,
    val twrData: DeprecatedTwrData?
) {
    data class DeprecatedTwrData(val wirelessType: WirelessType?, val notificationType: Int, val eventType: Int)
}
