/*
 * Pairs a delay with an integer level to set once it elapses. The level is shown as turn-off at 0
 * and as turn-on at that level otherwise. changeTime keeps the level and takes the new time, and
 * toGeneralDuration passes all five values to the core GeneralDelayDuration. Parceling writes the
 * four time ints and then the level, and CREATOR reads them back in that order.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration

data class MezzoMultilevelDuration(
    override val day: Int,
    override val hour: Int,
    override val minute: Int,
    override val second: Int,
    val valueAfter: Int
): MezzoDuration, Parcelable {

    override fun getValueAfterString(context: Context): String {
        // Example: valueAfter 50, the empty default, gives the turn-on text with 50, while 0 gives
        // the turn-off text.
        return when (valueAfter) {
            0 -> {
                context.getString(R.string.new_scene_action_multilevel_switch_turn_off)
            }
            else -> {
                // A level of 99 is shown as 100
                val value = if (valueAfter == 99) 100 else valueAfter
                context.getString(
                    R.string.new_scene_action_scene_turn_on_at_replaceable,
                    value
                )
            }
        }
    }

    override fun changeTime(time: MezzoDelayDuration): MezzoMultilevelDuration {
        return MezzoMultilevelDuration(time.day, time.hour, time.minute, time.second, valueAfter)
    }

    fun toGeneralDuration(): GeneralDelayDuration =
        GeneralDelayDuration(day, hour, minute, second, valueAfter)

    companion object {

        // Renaming the JVM getter avoids a signature clash with getEmpty(); each read returns a
        // new instance with zero time and level 50.
        @get:JvmName("empty")
        val empty: MezzoMultilevelDuration get() = getEmpty()

        fun getEmpty() = MezzoMultilevelDuration(
            0, 0, 0, 0, 50
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<MezzoMultilevelDuration> {
            override fun createFromParcel(parcel: Parcel): MezzoMultilevelDuration {
                // The fifth int is the level, matching the last writeInt in writeToParcel.
                return MezzoMultilevelDuration(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MezzoMultilevelDuration?> {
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
        dest.writeInt(valueAfter)
    }
}
