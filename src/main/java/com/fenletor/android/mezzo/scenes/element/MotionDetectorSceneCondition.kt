/*
 * Models the triggering of a wireless motion sensor as an event with a single state, which is also
 * listed in the state selection list. It sends a DeviceConditionModel and reuses the preview as
 * the option text.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A wireless motion (or glass break) sensor is triggered; it has no other state.
 */
@Parcelize
data class MotionDetectorSceneCondition(
    override val operand: Operand,
    override val device: WirelessSceneDevice
) : NonClickableSceneDeviceCondition, SceneDeviceState {
    override val prefix get() = ConditionPrefix.WHEN
    /**
     * DeviceConditionData is built with the constant 1 before and after device.number, so only the
     * device varies between instances.
     */
    override val model get() = DeviceConditionModel(operand, DeviceConditionData(1, device.number, 1))

    /**
     * Option and preview share one fixed string that does not depend on the device.
     */
    override fun getOption(context: Context): String = getPreview(context)

    override fun getPreview(context: Context): String = context.getString(R.string.scene_motion_detector_triggered_preview)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_motion_detector_triggered_description, device.name)

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
