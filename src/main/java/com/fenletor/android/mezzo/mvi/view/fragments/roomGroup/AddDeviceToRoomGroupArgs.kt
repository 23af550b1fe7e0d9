package com.fenletor.android.mezzo.mvi.view.fragments.roomGroup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The room or group that devices are added to (the "addDeviceArgs" navigation argument). */
@Parcelize
data class AddDeviceToRoomGroupArgs(val isGroup: Boolean, val roomGroupNumber: Long) : Parcelable
