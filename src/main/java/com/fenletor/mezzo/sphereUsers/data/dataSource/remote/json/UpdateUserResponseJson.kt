/*
 * Reads the SphereUserJson that an update response carries under the key sphere_user; it is
 * visible only within its module.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class UpdateUserResponseJson(
    @SerialName("sphere_user")
    val sphereUser: SphereUserJson
)
