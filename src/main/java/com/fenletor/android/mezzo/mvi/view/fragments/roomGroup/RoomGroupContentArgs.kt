package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The room or group whose devices are shown (the "roomGroupConent" navigation argument). */
@Parcelize
data class RoomGroupContentArgs(val id: Long, val isGroup: Boolean, val name: String) : Parcelable
