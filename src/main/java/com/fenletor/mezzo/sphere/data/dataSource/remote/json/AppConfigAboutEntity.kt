/*
 * Serializable model for a JSON config object holding two lists. Its constants are string codes
 * that this class never reads itself.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppConfigAboutEntity(
    @SerialName("program_options") val programOptions: List<AppConfigSimpleItemEntity>,
    val items: List<AppConfigItemEntity>
) {

    companion object {
        const val CODE_FIRMWARE_UPDATE_MODE = "firmware_update_mode"
        const val CODE_ERRORS = "errors"
        const val CODE_ZWAVE_VER = "zwave_version"
        const val CODE_VOICE_VER = "voice_file_version"
        const val CODE_FW_UPGRADE = "fw_update_button"
    }
}
