package com.fenletor.android.mezzo.api.utils

import com.fenletor.android.mezzo.model.devices.ZWaveDevice

/** The name a Z-Wave sub-device gets until the user names it: the buttons of a wall controller, else channels. */
class ZwDeviceDefaultNameResolver {
    fun getZwaveSubDeviceDefaultName(subDeviceNumber: Long, zwType: ZWaveDevice.ZwType?): String =
        "${if (zwType?.generic == GENERIC_TYPE_WALL_CONTROLLER) "Button" else "Channel"} $subDeviceNumber"

    private companion object {
        /** The Z-Wave generic device class of wall controllers. */
        const val GENERIC_TYPE_WALL_CONTROLLER = 0x18
    }
}
