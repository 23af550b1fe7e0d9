/*
 * Decodes a JSON object's items array into config entries; the companion holds compile-time string
 * codes.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigHomeEntity(
    val items: List<AppConfigItemEntity>
) {
    companion object {
        const val CODE_CAMERAS = "cameras"
        const val CODE_DEVICE = "devices"
        const val CODE_SCENES = "scenes"
        const val CODE_ENERGY = "energy"
        const val CODE_HEALTH = "health"
        const val CODE_SECURITY = "security"
        /**
         * These last two code values end in _panel, unlike their constant names.
         */
        const val CODE_ARM_DISARM = "arm_disarm_panel"
        const val CODE_EVENTS = "events_panel"
    }
}
