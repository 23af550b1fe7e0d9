package com.fenletor.android.mezzo.scenes.transition

import android.os.Parcelable
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.scenes.screens.web.WebActionType
import kotlinx.parcelize.Parcelize

/**
 * What the user selection shows for a web action: its type, title and description.
 */
@Parcelize
data class WebActionUsersBundle(
    val type: WebActionType,
    @StringRes val title: Int,
    @StringRes val description: Int
) : Parcelable
