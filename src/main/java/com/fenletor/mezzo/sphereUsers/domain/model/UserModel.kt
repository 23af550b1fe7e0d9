/*
 * Holds one sphere user as the cloud and storage pass it. The read-only aliases return the same
 * values under other names; for example, id 42 gives sphereUserId 42 and modelId "42".
 */
package com.fenletor.mezzo.sphereUsers.domain.model

/** A member of the hub's sphere. [current] marks the signed-in user. */
data class UserModel(
    val communityId: String,
    val id: Int,
    val preferredName: String?,
    val phone: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val avatarUrl: AvatarUrl,
    val userType: UserType,
    val blocked: Boolean,
    val unitUserId: Int?,
    var current: Boolean = false,
) {
    val sphereUserId: Int get() = id
    /**
     * This string form of id is the key that storage lookups and navigation arguments use.
     */
    val modelId: String get() = id.toString()
    val isCurrent: Boolean get() = current
    val type: UserType get() = userType
    val phoneNumber: String? get() = phone
}
