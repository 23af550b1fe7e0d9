package com.fenletor.android.mezzo.model.devices

import com.fenletor.android.mezzo.model.types.DeviceType
import java.io.Serializable

/** Identifies a stored device by its row id and its kind. */
data class DeviceIdent(val id: Long, val type: DeviceType) : Serializable {
    constructor(device: Device<*>) : this(device.id, device.type)
}
