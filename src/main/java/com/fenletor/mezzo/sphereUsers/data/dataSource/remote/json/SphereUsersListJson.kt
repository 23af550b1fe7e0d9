package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//entities

@Serializable
internal class SphereUsersListJson(
    @SerialName("sphere_users")
    val sphereUsers: List<SphereUserJson>
)
