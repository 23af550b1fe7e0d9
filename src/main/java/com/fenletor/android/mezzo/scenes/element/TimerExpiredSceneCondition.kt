/*
 * Models a timer running out as an event with one state, whose state button does nothing. It sends
 * TimerExpiredConditionModel with the timer number wrapped in NumberData.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberData
import com.fenletor.android.mezzo.scenes.model.TimerExpiredConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A timer runs out.
 */
@Parcelize
data class TimerExpiredSceneCondition(override val operand: Operand, val timerNumber: Int) :
    NonClickableStatefulSceneCondition {
    override val prefix get() = ConditionPrefix.WHEN
    override val model get() = TimerExpiredConditionModel(operand, NumberData(timerNumber))

    /**
     * The preview names no timer, and the number appears only in the description, so previews of
     * different timers look alike.
     */
    override fun getPreview(context: Context): String = context.getString(R.string.new_scene_condition_timer_expired_preview)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_timer_expired_description, timerNumber)

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
