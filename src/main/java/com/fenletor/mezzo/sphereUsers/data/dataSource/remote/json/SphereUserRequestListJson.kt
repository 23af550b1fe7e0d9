/*
 * Decodes a response body whose "user_requests" key holds an array of user request entries.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SphereUserRequestListJson(
    @SerialName("user_requests") val userRequests: List<SphereUserRequestJson>
)
