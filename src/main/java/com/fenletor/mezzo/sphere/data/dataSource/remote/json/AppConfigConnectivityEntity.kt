/*
 * Serializable connectivity config section holding a required list of item entities, plus
 * companion constants that name known string codes.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigConnectivityEntity(
    val items: List<AppConfigItemEntity>,
) {
    /**
     * Companion constants are not serialized properties, so they never appear in the encoded JSON.
     */
    companion object {
        const val CODE_CELL_OPERATION_MODE = "cellular_operation_mode"
        const val CODE_CELL_ANTENNA_MODE = "cellular_antenna_mode"
        const val CODE_DEVICE_WIFI_STATUS = "device_wifi_status"
        const val CODE_CLOUD_CONNECTION_METHOD = "cloud_connection_method"
        const val CODE_NETWORK_SETTINGS = "network_settings"
    }
}
