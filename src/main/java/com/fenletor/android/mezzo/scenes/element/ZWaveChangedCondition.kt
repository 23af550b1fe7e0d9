/*
 * Three variants describe a binary switch event: turned on, turned off, or changed either way.
 * Each builds its own model variant from the operand and the device's number, and fills its
 * description with the device's name. The shared base fixes the "When" prefix and takes the option
 * label from each variant's preview. As a result, the picker and the scene list show the same
 * words. changeOperandTo returns a copy of the same variant with only the operand replaced.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ZWaveChangedConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A binary switch is turned on, off, or changes either way.
 */
sealed class ZWaveChangedCondition : ClickableSceneDeviceCondition, SceneDeviceState {
    /**
     * Every variant must hold a Z-Wave device; its number goes into the model and its name into
     * the description.
     */
    abstract override val device: ZWaveSceneDevice

    override val prefix get() = ConditionPrefix.WHEN

    /**
     * Delegates to each variant's getPreview, so the option and the preview cannot drift apart.
     */
    override fun getOption(context: Context): String = getPreview(context)

    @Parcelize
    data class On(override val operand: Operand, override val device: ZWaveSceneDevice) : ZWaveChangedCondition() {
        // Only the device number goes into the model; the name is used for display alone.
        override val model get() = ZWaveChangedConditionModel.On(operand, device.number)
        override fun getPreview(context: Context) = context.getString(R.string.scene_binary_switch_turned_on_preview)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_condition_scene_binary_switch_turned_on_description, device.name)
        // copy keeps both the device and the variant, so an On condition stays On with its new
        // operand.
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class Off(override val operand: Operand, override val device: ZWaveSceneDevice) : ZWaveChangedCondition() {
        override val model get() = ZWaveChangedConditionModel.Off(operand, device.number)
        override fun getPreview(context: Context) = context.getString(R.string.scene_binary_switch_turned_off_preview)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_condition_scene_binary_switch_turned_off_description, device.name)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class Any(override val operand: Operand, override val device: ZWaveSceneDevice) : ZWaveChangedCondition() {
        override val model get() = ZWaveChangedConditionModel.Any(operand, device.number)
        override fun getPreview(context: Context) = context.getString(R.string.scene_binary_switch_changed_preview)
        override fun getDescription(context: Context) =
            context.getString(R.string.new_scene_condition_scene_binary_switch_changed_description, device.name)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }
}
