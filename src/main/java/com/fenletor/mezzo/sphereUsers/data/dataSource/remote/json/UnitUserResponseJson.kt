/*
 * Wraps the single unit user object that a response carries under the JSON key unit_user.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class UnitUserResponseJson(
    @SerialName("unit_user")
    val unitUser: UnitUserJson
)
