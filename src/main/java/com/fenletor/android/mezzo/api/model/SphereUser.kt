package com.fenletor.android.mezzo.api.model

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.users.storage.MezzoUserType
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.types.UserType
import com.google.gson.annotations.SerializedName
import nl.qbusict.cupboard.annotation.Column

/**
 * A cloud account as the app stores it: the signed-in user, and the users of the current hub.
 */
class SphereUser : DbModel<SphereUser>() {
    @SerializedName("id")
    @Column("user_id")
    var userId: Long? = null

    @Column("email")
    var email: String? = null

    @Column("first_name")
    var firstName: String? = null

    @Column("middle_name")
    var middleName: String? = null

    @Column("last_name")
    var lastName: String? = null

    @Column("preferred_name")
    var preferredName: String = ""

    @Column("phone_number")
    var phoneNumber: String? = null

    @Column("avatar_url")
    var avatarUrl: String? = null

    @Column("type")
    var type: UserType? = null

    /** [type] as the users feature names it (the same spec). */
    var userType: MezzoUserType?
        get() = type?.let { MezzoUserType.getBySpec(it.spec) }
        set(value) {
            type = value?.toNewUserType()
        }

    /** The user's number on the current hub. */
    @Column("unit_user_id")
    var unitUserId: Int? = null

    @Column("mezzo_id")
    var mezzoId: Long = -1

    @Column("is_current")
    var isCurrent: Boolean = false

    override fun getEntityClass(): Class<SphereUser> = SphereUser::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_SPHERE_USER
}
