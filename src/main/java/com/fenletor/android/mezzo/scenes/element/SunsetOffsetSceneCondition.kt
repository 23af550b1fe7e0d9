/*
 * Models a scene condition pinned to sunset and shifted by a number of minutes, compared using an
 * operand and a comparison operand. getPreview builds a localized description, and changeOperandTo
 * returns a modified copy rather than altering this instance. Parceling writes three values that
 * CREATOR reads back in the same order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.getTime
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition

/**
 * The [SunPositionOffset] implementation of the Sunset position.
 */
data class SunsetOffsetSceneCondition(override val operand: Operand,
                                      override val offsetMinutes: Int,
                                      override val comparisonOperand: ComparisonOperand = ComparisonOperand.EQUALS)
    : SunPositionOffset {

    override val sunPosition: SunPosition
        get() = SunPosition.SUNSET

    /**
     * A zero offset means exactly at sunset, so the plain sunset string is used without building a
     * minutes phrase.
     */
    override fun getPreview(context: Context): String = if (offsetMinutes == 0)
        context.getString(R.string.new_scene_condition_scene_sunset)
    else {
        // The pair from getTime fills both placeholders of the offset string, with minute wording
        // taken from scene_plurals_mins.
        val (first, second) = getTime(context, offsetMinutes,
                R.plurals.scene_plurals_mins, true)
        context.getString(R.string.scene_sunset_offset, first, second)
    }

    override fun changeOperandTo(operand: Operand): SceneCondition =
            this.copy(operand = operand)

    override fun describeContents(): Int = 0

    /**
     * Enums are stored by name, so renaming a constant breaks valueOf when reading older parcels.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(operand.name)
        dest.writeInt(offsetMinutes)
        dest.writeString(comparisonOperand.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SunsetOffsetSceneCondition> {
            // The reads must stay in write order: operand, offset, comparison; a null string fails
            // at the non-null assertion.
            override fun createFromParcel(parcel: Parcel) = SunsetOffsetSceneCondition(
                    Operand.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    ComparisonOperand.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int) = arrayOfNulls<SunsetOffsetSceneCondition>(size)
        }
    }
}
