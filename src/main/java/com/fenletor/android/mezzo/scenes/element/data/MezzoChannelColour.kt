package com.fenletor.android.mezzo.scenes.element.data

import android.os.Parcelable

/**
 * A colour a colour switch, room or group is set to.
 */
sealed interface MezzoChannelColour : Parcelable {
    fun toCoreColor(): ChannelColours

    fun getPercent(): Int
}
