/*
 * Represents a scene condition that holds on a chosen set of days of the week. Construction
 * rejects an empty list and sorts the days in place, so every later reader sees them in
 * `DayOfWeek`'s natural order. Preview and description text use special wording for a full week,
 * weekdays only, or weekends only, and otherwise list the days. Parcelling writes the operand
 * name, the day count and each day, and reading rebuilds the list through the constructor, so the
 * same checks run again.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.DayOfWeek
import com.fenletor.android.mezzo.scenes.element.data.DaysOfWeekConditionData
import com.fenletor.android.mezzo.scenes.model.DaysOfWeekConditionModel

import java.util.ArrayList

/**
 * `days` is a mutable list held by reference, so the sort in `init` also reorders the list the
 * caller passed in.
 */
data class DaysOfWeekSceneCondition(
    override val operand: Operand,
    val days: ArrayList<DayOfWeek>
) : TimeCondition, Parcelable {

    /**
     * Throws `IllegalStateException` for an empty list, including when a parcel holds a day count
     * of 0.
     */
    init {
        if (days.isEmpty()) {
            error("Could not initialize DaysOfWeekSceneCondition: 'days' is empty")
        }
        days.sort()
    }

    override val prefix: ConditionPrefix
        get() = ConditionPrefix.IF

    override val timeType: Int
        get() = R.string.new_scene_condition_day_of_week_condition

    /**
     * Each day maps to its `coreString` in sorted order. For example, days given as Fri, Mon
     * produce the core strings for Mon then Fri.
     */
    override val model: DaysOfWeekConditionModel
        get() = DaysOfWeekConditionModel(operand, DaysOfWeekConditionData(days.map { it.coreString }))

    /**
     * Has no size check, so a list holding every day plus duplicates still counts as a full week.
     * The weekday and weekend checks require an exact size, so duplicates make them fail.
     */
    private val isFullWeek get() = days.containsAll(DayOfWeek.full)

    private val isWeekdays get() = days.size == 5 && days.containsAll(DayOfWeek.weekdays)

    private val isWeekends get() = days.size == 2 && days.containsAll(DayOfWeek.weekends)

    override fun getPreview(context: Context): String =
        when {
            isFullWeek -> context.getString(R.string.new_scene_condition_full_week)
            isWeekends -> context.getString(R.string.new_scene_condition_scene_weekend)
            isWeekdays -> context.getString(R.string.new_scene_condition_scene_weekday)
            else -> getDaysString(context)
        }

    override fun getDescription(context: Context): String =
        when {
            isFullWeek -> context.getString(R.string.new_scene_condition_scene_full_week_description)
            isWeekends -> context.getString(R.string.new_scene_condition_scene_weekend_description)
            isWeekdays -> context.getString(R.string.new_scene_condition_scene_weekday_description)
            // Only the description has a single-day wording; the preview falls back to the day
            // list.
            days.size == 1 -> context.getString(
                R.string.new_scene_condition_scene_its_replaceable,
                context.getString(days.first().nameRes)
            )
            else -> context.getString(
                R.string.new_scene_condition_scene_days_description,
                getDaysString(context)
            )
        }

    override fun changeOperandTo(operand: Operand): DaysOfWeekSceneCondition =
        copy(operand = operand)

    /**
     * Folds names pairwise through the comma template. For Mon, Wed, Fri this gives
     * comma(comma(Mon, Wed), Fri). It relies on `init` having guaranteed at least one day.
     */
    private fun getDaysString(context: Context): String {
        var text = context.getString(days.first().nameRes)
        val nextDays = days.subList(1, days.size)
        for (day in nextDays) {
            text = context.getString(
                R.string.new_scene_condition_scene_comma_separated,
                text,
                context.getString(day.nameRes)
            )
        }
        return text
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the operand enum by name, so `Operand.valueOf` on reading throws if that name no
     * longer exists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(operand.name)
        parcel.writeInt(days.size)
        for (day in days) {
            parcel.writeParcelable(day, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DaysOfWeekSceneCondition> {
        override fun createFromParcel(parcel: Parcel): DaysOfWeekSceneCondition =
            DaysOfWeekSceneCondition(
                Operand.valueOf(parcel.readString()!!),
                parcel.readInt().let { size ->
                    ArrayList<DayOfWeek>(size).apply {
                        // Reads exactly `size` days. The new list goes through the constructor, so
                        // it is checked and sorted again.
                        repeat(size) {
                            add(parcel.readParcelable(DaysOfWeekSceneCondition::class.java.classLoader)!!)
                        }
                    }
                }
            )

        override fun newArray(size: Int): Array<DaysOfWeekSceneCondition?> {
            return arrayOfNulls(size)
        }
    }
}
