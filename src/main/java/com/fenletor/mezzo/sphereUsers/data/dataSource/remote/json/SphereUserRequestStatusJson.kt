/*
 * Decodes one user request's status object; "granted_role" and "approved_by" may be absent and
 * default to null, while the other four keys are required.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class SphereUserRequestStatusJson(
    @SerialName("id") val id: Int,
    @SerialName("status") val status: String,
    @SerialName("granted_role") val grantedRole: String? = null,
    @SerialName("approved_by") val approvedBy: SphereUserJson? = null,
    @SerialName("sphere_user") val sphereUser: SphereUserJson,
    @SerialName("unit_device") val unitDevice: UnitDeviceJson,
)
