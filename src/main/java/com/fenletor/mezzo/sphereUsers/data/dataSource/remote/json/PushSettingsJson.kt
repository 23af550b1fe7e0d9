/*
 * Boolean push-setting flags decoded by kotlinx.serialization, with snake_case JSON keys mapped
 * through SerialName.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the seven fields has a default, so decoding fails when any key is absent.
 */
@Serializable
internal class PushSettingsJson(
    val backup: Boolean,
    @SerialName("pills_reminders") val pillsReminders: Boolean,
    val result: Boolean,
    val system: Boolean,
    @SerialName("zone_of_user") val zoneOfUser: Boolean,
    val area: Boolean,
    val scene: Boolean,
)
