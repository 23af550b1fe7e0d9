package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.BrokenConditionModel
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import kotlinx.parcelize.Parcelize

/**
 * The colour of broken elements as an HTML colour ("#RRGGBB").
 */
fun getBrokenColor(context: Context): String =
    String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.scene_broken_element))

/**
 * A condition whose device, room, scene or data no longer exists.
 */
@Parcelize
data class BrokenSceneCondition(val originalModel: Operand) : SceneCondition {
    // The operand is stored in originalModel, so changeOperandTo copies that field rather than
    // operand.
    override val operand: Operand get() = originalModel

    override val model: ConditionModel get() = BrokenConditionModel(operand)

    override fun getPreview(context: Context): String = getDescription(context)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_broken_condition, getBrokenColor(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(originalModel = operand)
}
