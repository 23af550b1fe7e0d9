/*
 * Pairs a delay of days, hours, minutes and seconds with the virtual switch value to apply once it
 * ends. It can be moved between Android components as a Parcelable, or converted to the core
 * GeneralDelayDuration, which stores the value as its unique code.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue

data class VirtualSwitchDuration(
    override val day: Int,
    override val hour: Int,
    override val minute: Int,
    override val second: Int,
    val valueAfter: VirtualSwitchValue,
) : MezzoDuration {

    /**
     * Builds a new instance from the four time fields of the given duration and keeps the current
     * valueAfter.
     */
    override fun changeTime(time: MezzoDelayDuration): VirtualSwitchDuration =
        VirtualSwitchDuration(time.day, time.hour, time.minute, time.second, valueAfter)

    override fun getValueAfterString(context: Context): String = context.getString(valueAfter.stringRes)

    /**
     * Only valueAfter.uniqueCode reaches the core model, so the value object itself is not carried
     * over.
     */
    fun toCoreModel(): GeneralDelayDuration =
        GeneralDelayDuration(
            day = day,
            hour = hour,
            minute = minute,
            second = second,
            valueAfter = valueAfter.uniqueCode
        )

    override fun describeContents(): Int = 0

    /**
     * Fields are written as four ints followed by the value's own parcel data. createFromParcel
     * must read them back in exactly this order, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(day)
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeInt(second)
        valueAfter.writeToParcel(dest, flags)
    }

    companion object {
        /**
         * Zero delay in every unit, for example getEmpty(v) gives 0d 0h 0m 0s and then v.
         */
        fun getEmpty(value: VirtualSwitchValue) =
            VirtualSwitchDuration(0, 0, 0, 0, value)

        @JvmField
        val CREATOR = object : Parcelable.Creator<VirtualSwitchDuration> {

            override fun createFromParcel(parcel: Parcel): VirtualSwitchDuration {
                return VirtualSwitchDuration(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    VirtualSwitchValue.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<VirtualSwitchDuration?> {
                return arrayOfNulls(size)
            }
        }
    }


}
