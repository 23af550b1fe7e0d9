/*
 * Decodes a JSON object whose "requests" array holds SphereUserRequestJson items.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.Serializable

/**
 * With no SerialName, the JSON key must match the property name.
 */
@Serializable
internal class SphereUsersRequestsListJson(
    val requests: List<SphereUserRequestJson>
)
