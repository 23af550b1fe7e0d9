/*
 * Describes a condition that holds between two times of day, turning its from and to times into
 * the model sent to the hub and into display texts. The model copies hour and minute of each end
 * into TimeConditionData, the description wraps the preview, and changing the operand gives a copy
 * that keeps both times.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoDayTime
import com.fenletor.android.mezzo.scenes.element.data.BetweenTimesConditionData
import com.fenletor.android.mezzo.scenes.element.data.TimeConditionData
import com.fenletor.android.mezzo.scenes.model.BetweenTimesConditionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BetweenTimesSceneCondition(
    override val operand: Operand,
    val from: MezzoDayTime,
    val to: MezzoDayTime
) : TimeCondition {
    /**
     * The same time-of-day type as TimeSceneCondition, so both name their kind with one string.
     */
    override val timeType get() = R.string.new_scene_condition_time_of_day
    /**
     * Rebuilt on every read, so it always matches the current from and to.
     */
    override val model
        get() = BetweenTimesConditionModel(
            operand,
            BetweenTimesConditionData(TimeConditionData(from.hour, from.minute), TimeConditionData(to.hour, to.minute))
        )

    override fun getPreview(context: Context): String =
        context.getString(R.string.new_scene_condition_between_times_preview, from.string, to.string)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_its_replaceable, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
