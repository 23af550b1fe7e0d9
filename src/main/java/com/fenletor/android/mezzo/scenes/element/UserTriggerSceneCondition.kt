/*
 * A condition whose only data is its operand: the model carries just that operand, and both texts
 * are fixed strings with no arguments. It opens with "When", and changeOperandTo returns a copy
 * instead of altering this instance.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.UserTriggerConditionModel
import kotlinx.parcelize.Parcelize

/**
 * The user runs the scene by hand.
 */
@Parcelize
data class UserTriggerSceneCondition(override val operand: Operand) : SceneCondition {
    override val prefix get() = ConditionPrefix.WHEN
    override val model get() = UserTriggerConditionModel(operand)

    override fun getPreview(context: Context): String = context.getString(R.string.new_scene_condition_user_trigger)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_user_trigger_description)

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
