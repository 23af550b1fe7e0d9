/*
 * Keeps the fields of a keyfob condition read from the scene JSON and rebuilds its model from them
 * on each read, so the condition survives a round trip without an editor. Preview and description
 * are one text, filled with the device name and the button.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.AuxButtonConditionModel
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import com.fenletor.android.mezzo.scenes.model.IndependentSwitchConditionModel
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.data.KeyfobConditionData
import kotlinx.parcelize.Parcelize

/**
 * A keyfob condition the app shows but cannot edit; it is sent back as it came.
 */
@Parcelize
data class UnsupportedSceneCondition(
    override val operand: Operand,
    val deviceName: String,
    val typeCode: Int,
    val button: Int,
    val number: Int = 0
) : SceneCondition {
    /**
     * Uses the "When" prefix, so the condition reads as an event.
     */
    override val prefix get() = com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix.WHEN

    /**
     * typeCode picks the model. For example, 27 (the AUX_BUTTON code) gives an aux-button model,
     * while 28, or any other code, gives an independent-switch model. Both carry the keyfob number
     * first and the button second.
     */
    override val model: ConditionModel
        get() = if (typeCode == ConditionType.AUX_BUTTON.code) {
            AuxButtonConditionModel(operand, KeyfobConditionData(number, button))
        } else {
            IndependentSwitchConditionModel(operand, KeyfobConditionData(number, button))
        }

    override fun getPreview(context: Context): String = getDescription(context)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_keyfob_button_description, deviceName, button)

    /**
     * Only the operand is replaced; the keyfob fields stay as they were read.
     */
    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
