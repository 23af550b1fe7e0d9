package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The room or group that the edit screen opens (the "editRoomGroupArgs" navigation argument):
 * isEdit is false for a new one, whose id is -1 and name empty.
 */
@Parcelize
data class EditRoomGroupArgs(
    val isGroup: Boolean,
    val isEdit: Boolean,
    val roomGroupId: Long,
    val roomGroupName: String,
) : Parcelable {
    val id: Long get() = roomGroupId
    val name: String get() = roomGroupName
}
