/*
 * Turns UserActivity records into list rows for a cloud activity screen, whose state holds those
 * rows under devices together with a loading flag.
 */
package com.fenletor.android.mezzo.mvi.mvi.hardware

import androidx.annotation.DrawableRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.UserActivity
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import java.text.DateFormat
import java.util.Date

/**
 * One row of the cloud activity list: who did what, and when.
 */
data class UserActivityDto(
    val title: String,
    @DrawableRes val iconRes: Int,
    @DrawableRes val statusRes: Int,
    val date: String,
) {
    companion object {
        /**
         * The title joins the non-null of user name and description with ": ", so "Admin" and
         * "Armed" give "Admin: Armed" and a lone description gives just "Armed". The date is read
         * as epoch milliseconds and formatted as short date and time in the default locale and
         * time zone.
         */
        fun from(activity: UserActivity): UserActivityDto = UserActivityDto(
            title = listOfNotNull(activity.userName, activity.description).joinToString(": "),
            iconRes = R.drawable.ic_header_person,
            statusRes = R.drawable.ic_hardware_cloud_activity,
            date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(activity.date)),
        )
    }
}

data class UserCloudActivityUiState(
    val devices: List<UserActivityDto>,
    val isLoading: Boolean,
)

sealed interface UserCloudActivityEffect {
    class ShowMessage(val message: UiText) : UserCloudActivityEffect
}
