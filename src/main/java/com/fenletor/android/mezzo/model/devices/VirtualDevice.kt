/*
 * Stores a virtual device through the content provider's virtual-devices URI. Its specific kind
 * lives in the device_type column, while getType always reports the generic VIRTUAL_DEVICE. The
 * secondary constructor derives the display name and icon code from that kind. The primary
 * constructor is left to Cupboard.
 */
package com.fenletor.android.mezzo.model.devices

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.types.DeviceType
import nl.qbusict.cupboard.annotation.Column

class VirtualDevice @Deprecated("For Cupboard framework only") constructor(
    @Column("device_type")
    var virtualDeviceType: DeviceType = DeviceType.VIRTUAL_DEVICE
) : Device<VirtualDevice>() {

    constructor(virtualDeviceType: DeviceType, mezzoId: Long, position: Int) : this() {
        this.virtualDeviceType = virtualDeviceType
        this.mezzoId = mezzoId
        this.position = position
        // For example, LIGHTS gives "Device lights" and MEZZO_LIGHT, VIRTUAL_SWITCHES gives
        // "Virtual switches" and POWER_POINT, and any other type gives "Unknown device" and
        // UNKNOWN.
        this.name = when (virtualDeviceType) {
            DeviceType.VIRTUAL_SWITCHES -> "Virtual switches"
            DeviceType.LIGHTS -> "Device lights"
            else -> {
                "Unknown device"
            }
        }
        iconCode = when (virtualDeviceType) {
            DeviceType.VIRTUAL_SWITCHES -> {
                DeviceIcon.POWER_POINT.code
            }
            DeviceType.LIGHTS -> {
                DeviceIcon.MEZZO_LIGHT.code
            }
            else -> {
                DeviceIcon.UNKNOWN.code
            }
        }
    }

    /**
     * Ignores virtualDeviceType, so callers needing the specific kind read that field instead.
     */
    override fun getType(): DeviceType = DeviceType.VIRTUAL_DEVICE

    override fun getEntityClass(): Class<VirtualDevice> = VirtualDevice::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES

    companion object {
        const val VIRTUAL_SWITCHES_DEFAULT_POSITION = -1000
        const val MEZZO_LIGHTS_DEFAULT_POSITION = -1001
    }
}
