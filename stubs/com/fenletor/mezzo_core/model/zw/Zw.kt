// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.model.zw

/** A Z-Wave node as the hub describes it. */
data class ZwaveData(
    val number: Int,
    val name: String,
    val type: Int,
    val roomNumber: Int,
    val iconCode: Int,
    val subDeviceCount: Int
)

/** Renames or re-icons one sub-device (endpoint) of a node. */
data class ChangeZwaveSubDeviceRequest(val deviceNumber: Int, val subDeviceNumber: Int, val name: String, val iconCode: Int)

/** Which colour components a colour switch has. */
data class ZwColorCapabilities(val whiteWarm: Boolean, val whiteCold: Boolean, val red: Boolean, val green: Boolean, val blue: Boolean) {
    /** The Z-Wave colour component ids present: 0 warm white, 1 cold white, 2 red, 3 green, 4 blue. */
    val colorChannels: List<Int>
        get() = listOf(whiteWarm, whiteCold, red, green, blue).withIndex().filter { it.value }.map { it.index }
}
