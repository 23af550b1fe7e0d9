/*
 * A kotlinx.serialization wrapper for the raw settings list, whose companion constants hold the
 * same two setting code strings as the DTO.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigMainSettingsEntity(
    val items: List<AppConfigSettingEntity>
) {
    companion object {
        const val CODE_IS_NOTIFICATION_ENABLED = "is_notifications_enabled"
        const val CODE_IS_EVENTS_ENABLED = "is_events_enabled"
    }
}
