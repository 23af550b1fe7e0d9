/*
 * Models the press of one keyfob button as an event condition that is also offered as a state in
 * the selection list. It sends AuxButtonConditionModel with the device number and the button. Its
 * preview reuses the option text, so the list entry and the state button show the same words.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.KeyfobConditionData
import com.fenletor.android.mezzo.scenes.model.AuxButtonConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A keyfob's button is pressed; each button is a state of its own.
 */
@Parcelize
data class KeyfobButtonSceneCondition(
    override val operand: Operand,
    override val device: WirelessSceneDevice,
    val button: Int
) : NonClickableSceneDeviceCondition, SceneDeviceState {
    override val prefix get() = ConditionPrefix.WHEN
    override val model get() = AuxButtonConditionModel(operand, KeyfobConditionData(device.number, button))

    override fun getOption(context: Context): String = context.getString(R.string.scene_keyfob_button_option, button)

    /**
     * Equals the option, for example button 2 shows the option template filled with 2.
     */
    override fun getPreview(context: Context): String = getOption(context)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_keyfob_button_description, device.name, button)

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
