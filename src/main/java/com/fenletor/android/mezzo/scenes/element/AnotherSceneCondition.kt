/*
 * Describes a scene condition that is met when another scene runs, referring to that scene by its
 * name and number.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberData
import com.fenletor.android.mezzo.scenes.model.AnotherSceneConditionModel
import kotlinx.parcelize.Parcelize

/**
 * Another scene runs.
 */
@Parcelize
data class AnotherSceneCondition(override val operand: Operand, val scene: SharedSceneEntity) : SceneCondition {
    override val prefix get() = ConditionPrefix.WHEN
    /**
     * Only the scene's number goes into the model; the name serves just the preview and
     * description texts.
     */
    override val model get() = AnotherSceneConditionModel(operand, NumberData(scene.number))

    override fun getPreview(context: Context): String = scene.name

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_another_scene_description, scene.name)

    /**
     * Returns a copy with the new operand and the same scene, leaving this one unchanged.
     */
    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
