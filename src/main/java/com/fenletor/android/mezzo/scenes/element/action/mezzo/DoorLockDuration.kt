/*
 * Pairs a day/hour/minute/second delay with the DoorLockValue to apply when it ends. Parcel
 * writing and reading share one fixed field order, with the lock value stored last through its own
 * parcel methods. changeTime keeps the lock value and replaces only the time. The conversions
 * either encode the value as a unique code or drop it.
 */
package com.fenletor.android.mezzo.scenes.element.action.mezzo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.DoorLockValue

data class DoorLockDuration(
        override val day: Int,
        override val hour: Int,
        override val minute: Int,
        override val second: Int,
        val valueAfter: DoorLockValue
) : MezzoDuration {
    companion object {
        /**
         * @return empty unit of type DoorLockDuration with zeros instead of time and default state
         */
        val empty: DoorLockDuration
            get() = DoorLockDuration(0, 0, 0, 0, DoorLockValue.UNLOCK)

        @JvmField
        val CREATOR: Parcelable.Creator<DoorLockDuration> = object : Parcelable.Creator<DoorLockDuration> {

            // The four ints come first, then DoorLockValue.CREATOR reads the lock value. This
            // mirrors writeToParcel exactly, and any change to the order breaks reading back.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                DoorLockDuration(
                        day = readInt(),
                        hour = readInt(),
                        minute = readInt(),
                        second = readInt(),
                        valueAfter = DoorLockValue.CREATOR.createFromParcel(this))
            }

            override fun newArray(size: Int): Array<DoorLockDuration?> {
                return arrayOfNulls(size)
            }
        }
    }



    override fun getValueAfterString(context: Context): String = context.getString(valueAfter.getStringRes())

    /**
     * Only the four time fields change. For example, time 0 d 0 h 10 min 0 s turns
     * DoorLockDuration(0, 1, 0, 0, UNLOCK) into DoorLockDuration(0, 0, 10, 0, UNLOCK).
     */
    override fun changeTime(time: MezzoDelayDuration) = copy(day = time.day, hour = time.hour, minute = time.minute, second = time.second)

    fun toCoreModel(): GeneralDelayDuration {
        return GeneralDelayDuration(day = day, hour = hour, minute = minute, second = second, valueAfter = valueAfter.getUniqueCode())
    }

    /**
     * The lock value is not carried over.
     */
    fun toSimpleDuration(): MezzoActionDuration {
        return MezzoActionDuration(day = day, hour = hour, minute = minute, second = second)
    }

    /**
     * Builds the same fields as toCoreModel.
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
            // No class name is written, so the reading side must know the type is DoorLockValue.
            valueAfter.writeToParcel(dest, flags)
        }
    }
}
