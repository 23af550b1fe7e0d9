/*
 * Database form of the main app config settings, converted item by item from the DTO and to the
 * JSON entity, in the same order.
 */
package com.fenletor.android.mezzo.feature.appConfig.dbModel

import com.fenletor.mezzo.sphere.data.dataSource.AppConfigMainSettingsDto
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigMainSettingsEntity

class AppConfigMainSettingsDb(
    val items: List<AppConfigSettingEntityDb>
) {
    fun toJson(): AppConfigMainSettingsEntity {
        return AppConfigMainSettingsEntity(items.map { it.toJson() })
    }

    companion object {
        /**
         * Each item goes through AppConfigSettingEntityDb.fromDto; an empty DTO list yields empty
         * settings.
         */
        fun fromDto(dto: AppConfigMainSettingsDto): AppConfigMainSettingsDb {
            return AppConfigMainSettingsDb(dto.items.map { settingDto ->
                AppConfigSettingEntityDb.fromDto(settingDto)
            })
        }
    }
}
