/*
 * A warm-white channel colour that holds one raw level and can be passed through an Android Parcel
 * as a single int.
 */
package com.fenletor.android.mezzo.scenes.element.data

import android.os.Parcel
import android.os.Parcelable

data class WhiteWarmActionColour(override val value: Int) : WhiteActionColour {

    override fun getPercent(): Int {
        return super.getPercent()
    }

    override fun toCoreColor(): ChannelColours {
        // Warm white takes the first slot, and every other channel is zero.
        return ChannelColours(value, 0, 0, 0, 0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only value is written, so createFromParcel must read exactly one int back.
        dest.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<WhiteWarmActionColour> {
        override fun createFromParcel(parcel: Parcel): WhiteWarmActionColour {
            return WhiteWarmActionColour(parcel.readInt())
        }

        override fun newArray(size: Int): Array<WhiteWarmActionColour?> {
            return arrayOfNulls(size)
        }
    }
}
