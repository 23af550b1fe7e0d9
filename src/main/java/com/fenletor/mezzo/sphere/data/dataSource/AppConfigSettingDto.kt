/*
 * Holds one boolean setting keyed by a code string, built by copying both fields from its
 * kotlinx.serialization entity form.
 */
package com.fenletor.mezzo.sphere.data.dataSource

import com.fenletor.mezzo.sphere.data.dataSource.remote.json.AppConfigSettingEntity

class AppConfigSettingDto(
    val code: String,
    val value: Boolean
){
    companion object{
        fun fromJson(json: AppConfigSettingEntity) : AppConfigSettingDto {
            return AppConfigSettingDto(
                code = json.code,
                value = json.value
            )
        }
    }
}
