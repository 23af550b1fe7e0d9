/*
 * Supplies shared behaviour for time-of-day conditions tied to a sun position plus a signed minute
 * offset. Implementers provide the sun position, offset, comparison and preview, and this
 * interface derives the description, the WHEN prefix and the stored model from them.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.data.ComparisonOperand
import com.fenletor.android.mezzo.scenes.element.condition.data.OffsetSign
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition
import com.fenletor.android.mezzo.scenes.element.data.SunsetSunriseOffsetConditionData
import com.fenletor.android.mezzo.scenes.model.SunPositionOffsetConditionModel
import kotlin.math.abs

interface SunPositionOffset: SunPositionSceneCondition {
    override val timeType: Int get() = R.string.new_scene_condition_time_of_day
    /**
     * The description wraps whatever getPreview returns, so changing a preview also changes the
     * description.
     */
    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_its_replaceable, getPreview(context))
    val sunPosition: SunPosition
    val offsetMinutes: Int
    val comparisonOperand: ComparisonOperand
    override val prefix: ConditionPrefix get() = ConditionPrefix.WHEN
    /**
     * The signed offset is split into a sign and a magnitude: -30 gives MINUS and 30, 45 gives
     * PLUS and 45, and 0 gives PLUS and 0.
     */
    override val model: SunPositionOffsetConditionModel
        get() = SunPositionOffsetConditionModel(
            operand = operand,
            data = SunsetSunriseOffsetConditionData(
                type = sunPosition,
                operand = if (offsetMinutes < 0) OffsetSign.MINUS else OffsetSign.PLUS,
                offset = abs(offsetMinutes),
                comparisonOperand = comparisonOperand
            )
        )
}
