/*
 * Holds one user record decoded from remote JSON by kotlinx.serialization, with snake_case keys
 * mapped onto properties, and turns it into the domain UserModel.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing user_type key decodes as UserType.UNKNOWN; no other field has a default, so each of
 * their keys must be present, even the nullable middle_name.
 */
@Serializable
internal class SphereUserJson(
    val id: Int,
    @SerialName("preferred_name") val preferredName: String,
    @SerialName("phone_number") val phoneNumber: String,
    @SerialName("user_type") val userType: UserType = UserType.UNKNOWN,
    val email: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("middle_name") val middleName: String?,
    @SerialName("unit_user_identifier") val unitUserIdentifier: Int?,
    @SerialName("avatar") val avatarUrl: String,
) {

    /**
     * The JSON has no community or blocked field, so communityId is fixed to "-1" and blocked to
     * false; a null middle name becomes an empty string.
     */
    fun toUserModel() = UserModel(
        communityId = "-1",
        id = id,
        preferredName = preferredName,
        phone = phoneNumber,
        email = email,
        firstName = firstName,
        lastName = lastName,
        middleName = middleName ?: "",
        avatarUrl = AvatarUrl(avatarUrl),
        userType = userType,
        blocked = false,
        unitUserId = unitUserIdentifier
    )

}
