/*
 * Holds the "result" string decoded from a password-change response.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.Serializable

@Serializable
internal class ChangePasswordResponseJson(
    val result: String
)
