/*
 * Serializable wire shape for a reply carrying one required pin string.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
internal class GetPinCodeResponseJson(
    val pin: String
)
