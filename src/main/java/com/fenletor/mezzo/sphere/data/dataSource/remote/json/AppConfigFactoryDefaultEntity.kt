/*
 * Deserializes a list of config items and keeps seven code strings as compile-time constants
 * beside it.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigFactoryDefaultEntity(
    val items: List<AppConfigItemEntity>
) {

    /**
     * Each value is a const val, so the compiler inlines it at every use site.
     */
    companion object {
        const val CODE_ZWAVE_DEVICES = "zwave_devices"
        const val CODE_WIRELESS_DEVICES = "wireless_devices"
        const val CODE_USERS_KEYS = "users_keys"
        const val CODE_GENERAL_OPTIONS = "general_options"
        const val CODE_SCENES = "scenes"
        const val CODE_ENERGY = "energy"
        const val CODE_RESET_ALL = "reset_all"
    }
}
