package com.fenletor.mezzo.sphereUsers.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A sphere user's role on the hub, by the cloud's names. */
@Serializable
enum class UserType {
    @SerialName("unknown") UNKNOWN,
    @SerialName("no_access") NO_ACCESS,
    @SerialName("admin") ADMIN,
    @SerialName("sub_admin") SUB_ADMIN,
    @SerialName("guest") GUEST,
    @SerialName("family") FAMILY;

    companion object {
        /** The role's name in the cloud's API, as its serial name. */
        fun convertToSphereFormat(type: UserType): String = serializer().descriptor.getElementName(type.ordinal)
    }
}
