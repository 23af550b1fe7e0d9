package com.fenletor.android.mezzo.scenes.element.condition.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R

/**
 * How a measured value compares with the one a condition names.
 */
enum class ComparisonOperand { EQUALS, GREATER, LESS }

/**
 * Whether an offset from sunrise or sunset is before (MINUS) or after (PLUS) it.
 */
enum class OffsetSign { PLUS, MINUS }

enum class SunPosition { SUNRISE, SUNSET }

/**
 * The state of the device that restarts a retriggering timer.
 */
enum class TimerEntityState { ON, OFF, ANY }

/**
 * What a retriggering timer observes or is triggered by.
 */
enum class TimerEntityType { WIRELESS, ZWAVE, ROOM, GROUP }

/**
 * A day of a week condition, with the string the scene JSON carries and its name.
 */
enum class DayOfWeek(val coreString: String, @StringRes val nameRes: Int) : Parcelable {
    MONDAY("mon", R.string.new_scene_condition_monday),
    TUESDAY("tue", R.string.new_scene_condition_tuesday),
    WEDNESDAY("wed", R.string.new_scene_condition_wednesday),
    THURSDAY("thu", R.string.new_scene_condition_thursday),
    FRIDAY("fri", R.string.new_scene_condition_friday),
    SATURDAY("sat", R.string.new_scene_condition_saturday),
    SUNDAY("sun", R.string.new_scene_condition_sunday);

    companion object {
        val full: List<DayOfWeek> get() = entries.toList()
        val weekdays: List<DayOfWeek> get() = listOf(MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY)
        val weekends: List<DayOfWeek> get() = listOf(SATURDAY, SUNDAY)

        fun fromCoreString(coreString: String): DayOfWeek? = entries.firstOrNull { it.coreString == coreString }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DayOfWeek> {
            override fun createFromParcel(parcel: Parcel): DayOfWeek = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<DayOfWeek?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
