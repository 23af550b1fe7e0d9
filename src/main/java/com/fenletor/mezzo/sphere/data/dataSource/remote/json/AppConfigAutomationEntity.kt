/*
 * Serializable wrapper around one required list of config items, with string codes kept as
 * companion constants for callers.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigAutomationEntity(
    val items: List<AppConfigItemEntity>
) {
    companion object {
        const val CODE_ROOMS = "rooms"
        const val CODE_TIMERS = "timers"
        const val CODE_GEOFENCES = "geofences"
        const val CODE_GROUPS = "groups"
    }
}
