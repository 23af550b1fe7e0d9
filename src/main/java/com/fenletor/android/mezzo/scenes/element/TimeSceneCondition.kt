/*
 * Models a condition on a time of day that is either an event (at) or a state (after, before), and
 * turns it into the hub model and display texts. The time operand picks both the prefix and the
 * preview string, while hour and minute go into TimeConditionData.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoDayTime
import com.fenletor.android.mezzo.scenes.element.condition.time.TimeOperand
import com.fenletor.android.mezzo.scenes.element.data.TimeConditionData
import com.fenletor.android.mezzo.scenes.model.TimeConditionModel
import kotlinx.parcelize.Parcelize

/**
 * At (an event), after or before (a state) a time of day.
 */
@Parcelize
data class TimeSceneCondition(
    override val operand: Operand,
    val timeOperand: TimeOperand,
    val time: MezzoDayTime
) : TimeCondition {
    /**
     * Only AT_THIS_TIME is an event and gets WHEN; after and before are states and keep IF.
     */
    override val prefix get() = if (timeOperand == TimeOperand.AT_THIS_TIME) ConditionPrefix.WHEN else ConditionPrefix.IF
    override val timeType get() = R.string.new_scene_condition_time_of_day
    override val model get() = TimeConditionModel(operand, timeOperand, TimeConditionData(time.hour, time.minute))

    /**
     * The when covers all three operands without an else, so a new TimeOperand would stop this
     * from compiling. For example, BEFORE_THIS_TIME fills the before template with time.string.
     */
    override fun getPreview(context: Context): String = context.getString(
        when (timeOperand) {
            TimeOperand.AT_THIS_TIME -> R.string.new_scene_condition_at_time_preview
            TimeOperand.AFTER_THIS_TIME -> R.string.new_scene_condition_after_time_preview
            TimeOperand.BEFORE_THIS_TIME -> R.string.new_scene_condition_before_time_preview
        },
        time.string
    )

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_its_replaceable, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
