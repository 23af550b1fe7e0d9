package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.types.DeviceType
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption

/**
 * The hub's own lights as a device of the list: the stored LIGHTS virtual device, with the light
 * level the hub reports in its program option.
 */
class Lights(device: VirtualDevice) : Device<Lights>() {
    /** The light level code, or null when the option is not synced yet. */
    val value: Int? = ProgramOption.MezzoLight.get()

    init {
        copyFrom(device)
    }

    override fun getType(): DeviceType = DeviceType.LIGHTS

    override fun getEntityClass(): Class<Lights> = Lights::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES
}

internal fun Device<*>.copyFrom(device: VirtualDevice) {
    _id = device._id
    name = device.name
    mezzoId = device.mezzoId
    position = device.position
    iconCode = device.iconCode
    createdAt = device.createdAt
    deviceNumber = device.deviceNumber
    roomId = device.roomId
    groupId = device.groupId
}
