/*
 * Builds the condition that a Z-Wave binary sensor without sensor types has been triggered. Its
 * texts reuse the motion detector strings. A delegate hands the condition to the device condition
 * screen together with the scene builder.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.BasicSensorConditionData
import com.fenletor.android.mezzo.scenes.model.BasicSensorConditionModel
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import kotlinx.parcelize.Parcelize

/**
 * A Z-Wave binary sensor (v1, no sensor types) is triggered.
 */
@Parcelize
data class BasicSensorSceneCondition(
    override val operand: Operand,
    override val device: ZWaveSceneDevice
) : NonClickableSceneDeviceCondition, SceneDeviceState {
    override val prefix get() = ConditionPrefix.WHEN
    /**
     * The model stores the device number with the fixed PIR_VALUE, so every such condition asks
     * for that one value, whatever the device.
     */
    override val model get() = BasicSensorConditionModel(operand, BasicSensorConditionData(device.number, BasicSensorConditionModel.PIR_VALUE))

    /**
     * The option shown in a state list is the same text as the preview.
     */
    override fun getOption(context: Context): String = getPreview(context)

    override fun getPreview(context: Context): String = context.getString(R.string.scene_motion_detector_triggered_preview)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_motion_detector_triggered_description, device.name)

    /**
     * Returns a copy with the new operand and the same device.
     */
    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

    companion object {
        // Wraps a new condition for this operand and device in a DeviceConditionDelegate, together
        // with the builder.
        fun getDeviceDelegate(operand: Operand, device: ZWaveSceneDevice, builder: SceneBuilder) =
            DeviceConditionDelegate(BasicSensorSceneCondition(operand, device), builder)
    }
}
