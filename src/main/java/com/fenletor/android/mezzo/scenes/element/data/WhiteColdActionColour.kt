/*
 * A cold-white channel colour that holds one raw level and can be passed through an Android Parcel
 * as a single int.
 */
package com.fenletor.android.mezzo.scenes.element.data

import android.os.Parcel
import android.os.Parcelable

data class WhiteColdActionColour(override val value: Int): WhiteActionColour {

    override fun getPercent(): Int {
        return super.getPercent()
    }

    override fun toCoreColor(): ChannelColours {
        // Cold white takes the second slot, and every other channel is zero.
        return ChannelColours(0, value, 0, 0, 0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only value is written, so createFromParcel must read exactly one int back.
        dest.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<WhiteColdActionColour> {
        override fun createFromParcel(parcel: Parcel): WhiteColdActionColour {
            return WhiteColdActionColour(parcel.readInt())
        }

        override fun newArray(size: Int): Array<WhiteColdActionColour?> {
            return arrayOfNulls(size)
        }
    }
}
