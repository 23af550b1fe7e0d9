/*
 * Represents a sunrise condition shifted by a number of minutes and compared with a chosen
 * operand, which defaults to EQUALS. The sun position is fixed to SUNRISE, and the model and
 * description come from SunPositionOffset. The preview switches between plain sunrise text and
 * offset text, and parcelling writes operand, offset and comparison in a fixed order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.getTime
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.model.SunPositionOffsetConditionModel

data class SunriseOffsetSceneCondition(override val operand: Operand,
                                       override val offsetMinutes: Int,
                                       override val comparisonOperand: ComparisonOperand = ComparisonOperand.EQUALS
) : SunPositionOffset, Parcelable {
    override val sunPosition: SunPosition get() = SunPosition.SUNRISE
    /**
     * A zero offset shows the plain sunrise string. Otherwise getTime receives the signed offset,
     * and the two parts of the returned pair fill the sunrise offset format in order.
     */
    override fun getPreview(context: Context): String =
        if (offsetMinutes == 0) {
            context.getString(R.string.new_scene_condition_scene_sunrise)
        } else {
            val time = getTime(context, offsetMinutes, R.plurals.scene_plurals_mins, true)
            context.getString(R.string.scene_sunrise_offset, time.first, time.second)
        }
    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

    override fun describeContents(): Int = 0
    /**
     * The order operand, offset, comparison must match the reads in createFromParcel, since Parcel
     * fields carry no names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(operand.name)
        dest.writeInt(offsetMinutes)
        dest.writeString(comparisonOperand.name)
    }
    class Creator: Parcelable.Creator<SunriseOffsetSceneCondition> {
        /**
         * Each enum name is restored with valueOf, which throws if the string is null or matches
         * no current constant.
         */
        override fun createFromParcel(parcel: Parcel): SunriseOffsetSceneCondition {
            return SunriseOffsetSceneCondition(
                operand = Operand.valueOf(parcel.readString()!!),
                offsetMinutes = parcel.readInt(),
                comparisonOperand = ComparisonOperand.valueOf(parcel.readString()!!)
            )
        }
        override fun newArray(size: Int): Array<SunriseOffsetSceneCondition?> =
            Array(size) { null }
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SunriseOffsetSceneCondition> = Creator()
    }
}
