/*
 * Models a dimmer being at a given level, offered in the state list and sent as a
 * DeviceConditionModel with the level as its value. Zero is shown with the binary switch off
 * texts, and any other level as a percent.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A dimmer is at a level (0 off, 1..99 percent, 99 shown as 100).
 */
@Parcelize
data class MultilevelSwitchSceneCondition(
    override val operand: Operand,
    override val device: ZWaveSceneDevice,
    val value: Int
) : ClickableSceneDeviceCondition, SceneDeviceState {
    override val model get() = DeviceConditionModel(operand, DeviceConditionData(2, device.number, value))

    /**
     * Only the top level is rewritten: MULTILEVEL_MAX_LEVEL shows as 100, while 50 stays 50.
     */
    private val percent get() = if (value == ZWaveSceneDevice.MULTILEVEL_MAX_LEVEL) 100 else value

    override fun getOption(context: Context): String = getPreview(context)

    override fun getPreview(context: Context): String =
        if (value == 0) context.getString(R.string.scene_binary_switch_is_off_preview)
        else context.getString(R.string.scene_multilevel_switch_is_at_preview, percent)

    /**
     * Uses the same zero split as the preview, so off reads the same for dimmers and binary
     * switches.
     */
    override fun getDescription(context: Context): String =
        if (value == 0) context.getString(R.string.new_scene_condition_scene_binary_switch_is_off_description, device.name)
        else context.getString(R.string.new_scene_condition_scene_multilevel_switch_is_at_description, device.name, percent)

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
