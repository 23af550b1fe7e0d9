/*
 * Decodes a response envelope whose "user_request" key holds a single request status object.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class SphereUserRequestStatusResponseJson(
    @SerialName("user_request") val userRequest: SphereUserRequestStatusJson
)
