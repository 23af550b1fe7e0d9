/*
 * Turns a UserType into permissions, a display label and an avatar image.
 * haveRightsToApproveRequests and canChangeRole decide what the signed-in role may do, asString
 * picks the label, and loadBigAvatar loads a picture with Coil.
 */
package com.fenletor.mezzo.sphereUsers.utils

import android.content.Context
import android.widget.ImageView
import coil.load
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

/** Only an admin or sub-admin answers join requests. */
fun UserType.haveRightsToApproveRequests(): Boolean =
    this == UserType.ADMIN || this == UserType.SUB_ADMIN

/** An admin may change any other role; a sub-admin only family and guests. */
fun canChangeRole(currentUserType: UserType, userType: UserType): Boolean = when (currentUserType) {
    UserType.ADMIN -> true
    // For example, a sub-admin changing a guest gets true and changing another sub-admin gets
    // false; every role but these two falls to else and gets false.
    UserType.SUB_ADMIN -> userType == UserType.FAMILY || userType == UserType.GUEST
    else -> false
}

fun UserType.asString(context: Context): String = context.getString(
    when (this) {
        // Both admin roles share one label.
        UserType.ADMIN, UserType.SUB_ADMIN -> R.string.my_users_admin
        UserType.FAMILY -> R.string.my_users_family
        UserType.GUEST -> R.string.my_users_guest
        UserType.UNKNOWN, UserType.NO_ACCESS -> R.string.my_users_no_access
    }
)

fun ImageView.loadBigAvatar(avatarUrl: AvatarUrl) {
    // A blank URL is passed as null, so no empty address is requested and the person icon stands
    // in.
    load(avatarUrl.url.ifBlank { null }) {
        placeholder(R.drawable.ic_baseline_person_24)
        error(R.drawable.ic_baseline_person_24)
    }
}
