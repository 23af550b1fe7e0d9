/*
 * Converts a deserialized settings list into a DTO with one AppConfigSettingDto per entry, in the
 * same order, and repeats the entity's two setting code constants.
 */
package com.fenletor.mezzo.sphere.data.dataSource

import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigMainSettingsEntity
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigSettingEntity

class AppConfigMainSettingsDto(
    val items : List<AppConfigSettingDto>
){
    companion object{
        const val CODE_IS_NOTIFICATION_ENABLED = "is_notifications_enabled"
        const val CODE_IS_EVENTS_ENABLED = "is_events_enabled"

        /**
         * An empty items list gives an empty DTO, and duplicate codes are kept as separate entries
         * rather than merged.
         */
        fun fromJson(json: AppConfigMainSettingsEntity) : AppConfigMainSettingsDto {
            return AppConfigMainSettingsDto(
                json.items.map{AppConfigSettingDto.fromJson(it)}
            )
        }
    }
}
