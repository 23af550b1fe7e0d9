/*
 * Holds one unit user for kotlinx.serialization; the JSON keys must match the property names
 * exactly.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import kotlinx.serialization.Serializable

@Serializable
class UnitUserJson(
    val name: String,
    val number: Int,
    val role: UserType,
    val code: Int
)
