/*
 * Converts a hub join request between the domain UserRequestModel and a Cupboard row in the
 * user-request table. fromModel builds a row for a given hub id, and toUserRequestModel turns a
 * stored row back into the domain model, wrapping the avatar string in AvatarUrl. The hub id lives
 * only on the row, because toUserRequestModel leaves mezzoId out.
 */
package com.fenletor.android.mezzo.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserRequestModel
import nl.qbusict.cupboard.annotation.Column

/** A person's request to join a hub, kept for the hub it was read for. */
class UserRequest : DbModel<UserRequest>() {
    @Column("mezzo_id") var mezzoId: Long = 0
    @Column("community_id") var communityId: String = ""
    @Column("request_id") var requestId: Int = 0
    @Column("phone") var phone: String = ""
    @Column("first_name") var firstName: String = ""
    @Column("last_name") var lastName: String = ""
    @Column("middle_name") var middleName: String = ""
    @Column("preferred_name") var preferredName: String = ""
    @Column("avatar_url") var avatarUrl: String = ""
    @Column("email") var email: String = ""

    /**
     * The model's id is taken from requestId, not from the row id, and mezzoId is dropped.
     */
    fun toUserRequestModel() = UserRequestModel(
        communityId = communityId,
        id = requestId,
        phone = phone,
        firstName = firstName,
        lastName = lastName,
        middleName = middleName,
        preferredName = preferredName,
        avatarUrl = AvatarUrl(avatarUrl),
        email = email,
    )

    override fun getEntityClass(): Class<UserRequest> = UserRequest::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_USER_REQUEST

    companion object {
        /**
         * mezzoId comes from the hubId argument rather than from the model, so the caller decides
         * which hub the request is stored under. The model's id goes to requestId and the avatar
         * is unwrapped to its url string.
         */
        fun fromModel(model: UserRequestModel, hubId: Long) = UserRequest().apply {
            mezzoId = hubId
            communityId = model.communityId
            requestId = model.id
            phone = model.phone
            firstName = model.firstName
            lastName = model.lastName
            middleName = model.middleName
            preferredName = model.preferredName
            avatarUrl = model.avatarUrl.url
            email = model.email
        }
    }
}
