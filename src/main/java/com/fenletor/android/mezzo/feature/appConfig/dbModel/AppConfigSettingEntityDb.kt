/*
 * Database form of one app config setting, a code with a boolean value, copied unchanged from the
 * DTO and to the JSON entity.
 */
package com.fenletor.android.mezzo.feature.appConfig.dbModel

import com.fenletor.mezzo.sphere.data.dataSource.AppConfigSettingDto
import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigSettingEntity

class AppConfigSettingEntityDb(
    val code: String,
    val value: Boolean
) {
    fun toJson(): AppConfigSettingEntity {
        return AppConfigSettingEntity(code, value)
    }

    companion object {
        fun fromDto(dto: AppConfigSettingDto): AppConfigSettingEntityDb {
            return AppConfigSettingEntityDb(dto.code, dto.value)
        }
    }
}
