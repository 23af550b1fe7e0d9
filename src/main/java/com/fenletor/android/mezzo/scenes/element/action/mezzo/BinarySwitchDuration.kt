/*
 * Holds a day/hour/minute/second delay plus the BinarySwitchValue to apply when it ends. It can be
 * passed through an Android Parcel or converted to other duration models. Writing and reading the
 * Parcel must use the same field order. changeTime replaces only the time, and the to* methods
 * either encode or drop the value.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.BinarySwitchValue

data class BinarySwitchDuration(
        override val day: Int,
        override val hour: Int,
        override val minute: Int,
        override val second: Int,
        val valueAfter: BinarySwitchValue
) : MezzoDuration {
    /**
     * Because this is a getter, every read builds a new zeroed instance holding OFF.
     */
    companion object {
        /**
         * @return empty unit of type BinarySwitchDuration with zeros instead of time and default state
         */
        val empty: BinarySwitchDuration
            get() = BinarySwitchDuration(0, 0, 0, 0, BinarySwitchValue.OFF)

        @JvmField
        val CREATOR: Parcelable.Creator<BinarySwitchDuration> = object : Parcelable.Creator<BinarySwitchDuration> {

            // Reads the four ints in the order writeToParcel wrote them. No class name was stored,
            // so the value can only be read back through BinarySwitchValue.CREATOR.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                BinarySwitchDuration(
                        day = readInt(),
                        hour = readInt(),
                        minute = readInt(),
                        second = readInt(),
                        valueAfter = BinarySwitchValue.CREATOR.createFromParcel(this))
            }

            override fun newArray(size: Int): Array<BinarySwitchDuration?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun getValueAfterString(context: Context): String = context.getString(valueAfter.getStringRes())

    /**
     * Keeps valueAfter. For example, time 1 d 2 h 0 min 30 s applied to a duration holding OFF
     * gives BinarySwitchDuration(1, 2, 0, 30, OFF).
     */
    override fun changeTime(time: MezzoDelayDuration) = copy(day = time.day, hour = time.hour, minute = time.minute, second = time.second)

    fun toCoreModel(): GeneralDelayDuration {
        return GeneralDelayDuration(day = day, hour = hour, minute = minute, second = second, valueAfter = valueAfter.getUniqueCode())
    }

    /**
     * The switch value is dropped, so only the time survives.
     */
    fun toSimpleDuration(): MezzoActionDuration {
        return MezzoActionDuration(day = day, hour = hour, minute = minute, second = second)
    }

    /**
     * Gives the same result as toCoreModel, with the value reduced to its getUniqueCode.
     */
    fun toGeneralDuration(): GeneralDelayDuration {
        return GeneralDelayDuration(
                day = day,
                hour = hour,
                minute = minute,
                second = second,
                valueAfter = valueAfter.getUniqueCode()
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(day)
            writeInt(hour)
            writeInt(minute)
            writeInt(second)
            // Written inline with no type marker, which is why createFromParcel reads it directly.
            valueAfter.writeToParcel(dest, flags)
        }
    }
}
