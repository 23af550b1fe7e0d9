/*
 * Holds a bare delay of days, hours, minutes and seconds with no value after it; it can be
 * parceled and converted to the core delay types. changeTime copies only the four time parts from
 * another MezzoDelayDuration, and MezzoDuration.fromTimeBundle builds one of these to pass to
 * changeTime.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration

data class MezzoDelay(
    override val day: Int,
    override val hour: Int,
    override val minute: Int,
    override val second: Int
): MezzoDelayDuration, Parcelable {

    override fun changeTime(time: MezzoDelayDuration): MezzoDelay{
        return MezzoDelay(time.day, time.hour, time.minute, time.second)
    }

    fun toCoreDelay(): ActionDelayDuration {
        return ActionDelayDuration(day, hour, minute, second)
    }

    /**
     * MezzoDelay holds no value for after the delay, so the caller must supply the one that
     * GeneralDelayDuration needs.
     */
    fun toGeneralDelay(valueAfter: Int): GeneralDelayDuration {
        return GeneralDelayDuration(day, hour, minute, second, valueAfter)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MezzoDelay> {
            override fun createFromParcel(parcel: Parcel): MezzoDelay {
                // Four ints in the order writeToParcel writes them; reordering either side
                // silently swaps fields.
                return MezzoDelay(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MezzoDelay?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(day)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeInt(second)
    }
}
