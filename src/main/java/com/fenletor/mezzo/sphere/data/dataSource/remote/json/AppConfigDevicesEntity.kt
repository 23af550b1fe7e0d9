/*
 * Models the devices part of an app config for kotlinx.serialization, holding fab state, a nested
 * twr group and an item read from the mezzo_lights key.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigDevicesEntity(
    val fab: AppConfigSimpleStateEntity,
    val twr: AppConfigTwrEntity,
    @SerialName("mezzo_lights")
    val mezzoLight: AppConfigItemEntity
){
    /**
     * Groups five simple-state entries for twr; three take snake_case JSON keys through
     * SerialName, and dialog_info maps to infoInDialog.
     */
    @Serializable
    class AppConfigTwrEntity(
        val delete: AppConfigSimpleStateEntity,
        val update: AppConfigSimpleStateEntity,
        @SerialName("wireless_types")
        val wirelessTypes: AppConfigSimpleStateEntity,
        @SerialName("additional_modes")
        val additionalModes: AppConfigSimpleStateEntity,
        @SerialName("dialog_info")
        val infoInDialog: AppConfigSimpleStateEntity
    )
}
