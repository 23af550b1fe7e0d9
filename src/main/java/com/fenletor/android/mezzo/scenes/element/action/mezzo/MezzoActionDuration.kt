/*
 * Holds a plain day/hour/minute/second delay with no value attached. It is parcelled as four ints
 * in a fixed order and converts to ActionDelayDuration. It serves as the time-only form that other
 * durations produce through toSimpleDuration.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.ActionDelayDuration

data class MezzoActionDuration(
        override val day: Int,
        override val hour: Int,
        override val minute: Int,
        override val second: Int
) : MezzoDuration {
    companion object {
        /**
         * @return empty unit of type MezzoActionDuration with zeros instead of time
         */
        val empty: MezzoActionDuration
            get() = MezzoActionDuration(0, 0, 0, 0)

        @JvmField
        val CREATOR: Parcelable.Creator<MezzoActionDuration> = object : Parcelable.Creator<MezzoActionDuration> {

            // Reads the ints in the same day, hour, minute, second order that writeToParcel uses.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                MezzoActionDuration(
                        day = readInt(),
                        hour = readInt(),
                        minute = readInt(),
                        second = readInt())
            }

            override fun newArray(size: Int): Array<MezzoActionDuration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * There is no stored state to describe, so this always returns the turn-off label.
     */
    override fun getValueAfterString(context: Context): String =  context.getString(R.string.new_scene_action_action_state_turn_off)

    /**
     * Copies all four time fields from time. For example, 0 d 0 h 0 min 45 s gives
     * MezzoActionDuration(0, 0, 0, 45).
     */
    override fun changeTime(time: MezzoDelayDuration) = copy(day = time.day, hour = time.hour, minute = time.minute, second = time.second)

    /**
     * A field-for-field copy of the time into the core model.
     */
    fun toCoreModel(): ActionDelayDuration {
        return ActionDelayDuration(day = day, hour = hour, minute = minute, second = second)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(day)
            writeInt(hour)
            writeInt(minute)
            writeInt(second)
        }
    }
}
