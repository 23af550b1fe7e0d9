/*
 * Holds one user request decoded from remote JSON by kotlinx.serialization and turns it into the
 * domain UserRequestModel.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every key must be present; middle_name may be null but not absent.
 */
@Serializable
internal class SphereUserRequestJson(
    val id: Int,
    val status: String,
    val avatar: String,
    @SerialName("phone_number") val phoneNumber: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("middle_name") val middleName: String?,
    val email: String,
    @SerialName("preferred_name") val preferredName: String
) {

    /**
     * status is decoded but not carried over; communityId is fixed to "-1", and a null middle name
     * becomes an empty string.
     */
    fun toUserRequestModel() = UserRequestModel(
        communityId = "-1",
        id = id,
        phone = phoneNumber,
        firstName = firstName,
        lastName = lastName,
        middleName = middleName ?: "",
        preferredName = preferredName,
        avatarUrl = AvatarUrl(avatar),
        email = email,
    )

}
