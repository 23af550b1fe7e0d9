package com.fenletor.mezzo.sphereUsers.domain.model

/** Somebody's request to join the hub, waiting for an admin's answer. */
data class UserRequestModel(
    val communityId: String,
    val id: Int,
    val phone: String,
    val firstName: String,
    val lastName: String,
    val middleName: String,
    val preferredName: String,
    val avatarUrl: AvatarUrl,
    val email: String,
) {
    val modelId: String get() = id.toString()
    val requestId: Int get() = id
    val avatar: AvatarUrl get() = avatarUrl
    val phoneNumber: String get() = phone
}
