/*
 * Deserializes a config JSON object that holds one string per device state and user role.
 * SerialName maps the snake_case JSON keys to camelCase properties.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigStateEntity(
    val activated: DeviceActivatedStateEntity,
    @SerialName("not_activated")
    val notActivated: DeviceNotActivatedStateEntity,
    @SerialName("without_device")
    val withoutDevice: String
) {
    @Serializable
    class DeviceActivatedStateEntity(
        val admin: String,
        val guest: String,
        val family: String,
        @SerialName("sub_admin")
        val subAdmin: String
    )

    /**
     * Unlike the activated state's four roles, the not-activated state separates only admin from
     * every other role.
     */
    @Serializable
    class DeviceNotActivatedStateEntity(
        val admin: String,
        val other: String
    )
}
