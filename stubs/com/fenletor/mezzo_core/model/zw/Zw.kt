// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.model.zw

/**
 * A Z-Wave node as the hub describes it: what the app sets (name, generic type, room, icon, sub-device
 * count), then what the hub's interview found, and the alarm-system option it is registered with (-1: none).
 */
data class ZwaveData(
    val number: Int,
    val name: String,
    val type: Int,
    val roomNumber: Int,
    val iconCode: Int,
    val subDeviceCount: Int,
    val basicType: Int = 0,
    val specificType: Int = 0,
    val isInterviewed: Boolean = false,
    val isInterviewComplete: Boolean = false,
    val isWakeUp: Boolean = false,
    val commandClasses: List<Int> = emptyList(),
    val colorCapabilities: ZwColorCapabilities? = null,
    val subDevices: List<ZwaveSubDeviceData> = emptyList(),
    val alarmNotifications: List<ZwaveAlarmNotification> = emptyList(),
    val alarmOption: Int = -1,
)

/** One endpoint (sub-device) of a multichannel node, numbered from 1; commandClass sets its value. */
data class ZwaveSubDeviceData(
    val number: Int, val name: String, val generic: Int, val specific: Int, val commandClasses: List<Int>, val commandClass: Int, val iconCode: Int,
)

/** A notification of a node that the alarm system can take it for, as a wireless device of twrType. */
data class ZwaveAlarmNotification(val twrType: Int, val notificationType: Int, val commandClass: Int, val eventTypes: List<Int>)

/** Renames or re-icons one sub-device (endpoint) of a node. */
data class ChangeZwaveSubDeviceRequest(val deviceNumber: Int, val subDeviceNumber: Int, val name: String, val iconCode: Int)

/** Which colour components a colour switch has. */
data class ZwColorCapabilities(val whiteWarm: Boolean, val whiteCold: Boolean, val red: Boolean, val green: Boolean, val blue: Boolean) {
    /** The Z-Wave colour component ids present: 0 warm white, 1 cold white, 2 red, 3 green, 4 blue. */
    val colorChannels: List<Int>
        get() = listOf(whiteWarm, whiteCold, red, green, blue).withIndex().filter { it.value }.map { it.index }
}
