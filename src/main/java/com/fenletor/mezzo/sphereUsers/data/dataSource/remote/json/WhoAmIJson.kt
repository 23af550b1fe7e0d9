/*
 * Has the same shape as UpdateUserResponseJson: one SphereUserJson under the key sphere_user,
 * visible only within its module.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class WhoAmIJson(
    @SerialName("sphere_user")
    val sphereUser: SphereUserJson
)
