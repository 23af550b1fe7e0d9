package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A notification type a Z-Wave device reports, with its events.
 */
@Parcelize
data class SceneNotification(val type: Int, val events: List<Event>) : Parcelable {
    @Parcelize
    data class Event(val code: Int, val type: Int) : Parcelable
}
