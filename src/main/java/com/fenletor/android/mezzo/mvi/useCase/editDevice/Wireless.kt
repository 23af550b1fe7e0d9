package com.fenletor.android.mezzo.mvi.useCase.editDevice

import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType

/**
 * A wireless (TWR) device as the edit screen changes it; compared with == to tell whether it was
 * edited. modelId is its row id, number its zone number on the hub.
 */
data class Wireless(
    val modelId: Long,
    val number: Int,
    val name: String,
    val icon: DeviceIcon,
    val type: WirelessType,
    val mode: WirelessOption?,
    val sirenOption: SirenOptionValue?,
    val isDetector: Boolean,
    val room: WirelessRoom?,
    val group: WirelessGroup?
) {
    /** A detector learnt from the panel; changing its type can break the scenes that use it. */
    val isTakeOnBoard: Boolean get() = isDetector

    /** Only a zone detector and a door sensor can be turned into each other. */
    val isTypeChangeable: Boolean get() = type == WirelessType.ZONE || type == WirelessType.DOOR_SENSOR
}

data class WirelessRoom(val modelId: Long, val roomNumber: Long, val name: String)

data class WirelessGroup(val modelId: Long, val groupNumber: Long, val name: String)
