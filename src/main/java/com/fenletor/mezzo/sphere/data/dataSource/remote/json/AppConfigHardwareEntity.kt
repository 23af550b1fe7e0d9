/*
 * Decodes a JSON object whose required items key holds a list of AppConfigItemEntity values, and
 * defines string codes for hardware-related features.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigHardwareEntity(
    @SerialName("items") val items: List<AppConfigItemEntity>
) {
    /**
     * Const vals are inlined at each use site, so changing one needs callers rebuilt; nothing in
     * this class checks decoded items against these codes.
     */
    companion object {
        const val CODE_CONNECTIVITY = "connectivity"
        const val CODE_REBOOT_DEVICE = "reboot_device"
        const val CODE_FACTORY_DEFAULT = "factory_default"
        const val CODE_DEVICE_LIGHTS = "device_lights"
        const val CODE_DEVICE_TIME = "device_time"
        const val CODE_HARDWARE_ERRORS = "hardware_errors"
        const val CODE_CLOUD_ACTIVITY = "cloud_activity"
        const val CODE_CLOUD_BACKUPS = "cloud_backups"
        const val CODE_TWR_DEVICES_HEALTH = "twr_devices_health"
        const val CODE_LOW_POWER_MODES = "low_power_modes"
        const val CODE_SOUNDS = "sounds"
    }
}
