/*
 * Models a delay followed by a toggle, so it holds only the four time parts and always shows the
 * same value-after preview. It converts to the same core ActionDelayDuration as MezzoDelay, and
 * its parcel form is four ints in day, hour, minute, second order.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration

data class ToggleDuration(
    override val day: Int,
    override val hour: Int,
    override val minute: Int,
    override val second: Int
): MezzoDuration, Parcelable {

    override fun getValueAfterString(context: Context): String {
        return context.getString(R.string.scene_binary_switch_toggle_preview)
    }

    /**
     * Returns a ToggleDuration, so the cast to MezzoDuration in fromTimeBundle holds for this
     * type.
     */
    override fun changeTime(time: MezzoDelayDuration): ToggleDuration{
        return ToggleDuration(time.day, time.hour, time.minute, time.second)
    }

    fun toCoreModel(): ActionDelayDuration =
        ActionDelayDuration(day, hour, minute, second)


    companion object {
        // As in the other duration types, the JVM name keeps this getter from clashing with
        // getEmpty(); all parts are zero, so isEmpty is true.
        @get:JvmName("empty")
        val empty: ToggleDuration get() = getEmpty()

        fun getEmpty() = ToggleDuration(
            0, 0, 0, 0
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ToggleDuration> {
            override fun createFromParcel(parcel: Parcel): ToggleDuration {
                return ToggleDuration(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ToggleDuration?> {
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
