/*
 * Serializable remote config section whose only content is a list of config items, decoded by
 * kotlinx serialization.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigRebootEntity(
    val items: List<AppConfigItemEntity>,
) {
    /**
     * Companion constants hold fixed string codes and are not part of the serialized form.
     */
    companion object {
        const val CODE_REBOOT_DEVICE = "reboot_device"
        const val CODE_REBOOT_TWR = "reboot_twr"
        const val CODE_REBOOT_ZWAVE = "reboot_zwave"
        const val CODE_REBOOT_NETWORK = "reboot_network"
    }
}
