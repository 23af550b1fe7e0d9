/*
 * A serializable single setting that pairs a code string with a boolean value.
 */
package com.fenletor.mezzo.sphere.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
class AppConfigSettingEntity(
    val code: String,
    val value: Boolean
) {

}
