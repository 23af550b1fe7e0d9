/*
 * Holds an action duration as days, hours, minutes and seconds plus a DurationValue to apply after
 * it, and moves it across Parcels and into the core and simple duration types. changeTime takes
 * the time of any MezzoDelayDuration but keeps valueAfter, and MezzoDuration.fromTimeBundle edits
 * this type through it. writeToParcel and CREATOR must agree on order: four ints, then the
 * DurationValue's own parcel data.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.ActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.DurationValue

data class MezzoActionDurationValue(
    override val day: Int,
    override val hour: Int,
    override val minute: Int,
    override val second: Int,
    val valueAfter: DurationValue
): MezzoDuration, Parcelable {

    override fun getValueAfterString(context: Context): String {
        return context.getString(valueAfter.stringRes)
    }

    override fun changeTime(time: MezzoDelayDuration): MezzoActionDurationValue {
        return MezzoActionDurationValue(time.day, time.hour, time.minute, time.second, valueAfter)
    }

    fun toCoreModel(): ActionDurationValue =
        ActionDurationValue(day, hour, minute, second, valueAfter)

    fun toSimpleDuration(): MezzoActionDuration =
        MezzoActionDuration(day, hour, minute, second)

    companion object {
        // The JVM getter is renamed because it would otherwise compile to the same getEmpty()
        // signature as the function below; each read builds a new instance whose valueAfter is
        // DurationValue.OFF.
        @get:JvmName("empty")
        val empty: MezzoActionDurationValue get() = getEmpty()

        fun getEmpty() = MezzoActionDurationValue(
            0, 0, 0, 0, DurationValue.OFF
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<MezzoActionDurationValue> {
            override fun createFromParcel(parcel: Parcel): MezzoActionDurationValue {
                // Reads in exactly the order writeToParcel writes, so DurationValue's creator
                // starts right after the fourth int and takes the rest of this object's data.
                return MezzoActionDurationValue(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    DurationValue.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MezzoActionDurationValue?> {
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
        valueAfter.writeToParcel(dest, flags)
    }
}
