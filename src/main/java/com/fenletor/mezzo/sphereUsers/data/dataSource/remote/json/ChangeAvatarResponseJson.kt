/*
 * Decodes the "avatar_url" field of an avatar-change response and wraps it as the domain
 * AvatarUrl.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote.json

import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class ChangeAvatarResponseJson(
    @SerialName("avatar_url") val avatarUrl: String
) {
    fun toAvatarUrl() = AvatarUrl(avatarUrl)
}
