/*
 * Holds one device record decoded by kotlinx.serialization from a remote JSON object, with
 * SerialName annotations mapping the snake_case keys onto these properties.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value or a nullable type, so under the default Json configuration a
 * JSON object that lacks any of these keys or holds null for one fails to decode.
 */
@Serializable
class UnitDeviceJson(
    @SerialName("creator_id")
    val creatorId: Int,
    @SerialName("serial_number")
    val serialNumber: String,
    val token: String,
    val latitude: Double,
    val longitude: Double,
    val ssid: String,
    @SerialName("factory_ssid")
    val factorySsid: String,
    @SerialName("time_sync_enabled")
    val timeSyncEnabled: Boolean,
    @SerialName("location_sync_enabled")
    val locationSyncEnabled: Boolean,
    @SerialName("home_wifi_ssids")
    val homeWifiSsids: List<String>,
    @SerialName("firmware_version")
    val firmwareVersion: String,
    @SerialName("old_hardware_version")
    val oldHardwareVersion: Boolean,
    val activation: String,
    val activated: Boolean,
    @SerialName("wizard_status")
    val wizardStatus: String,
    @SerialName("arm_status")
    val armStatus: String,
    val online: Boolean
)
