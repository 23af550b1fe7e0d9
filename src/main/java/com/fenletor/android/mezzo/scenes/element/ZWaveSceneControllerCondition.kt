/*
 * Describes a trigger that fires when a given button on a Z-Wave scene controller is pressed once
 * or twice, always with the WHEN prefix. The sealed base holds the device and button number and
 * builds the shared pieces: the button label, the type text and the stored model. Each subclass
 * passes its own fixed value to createModel and picks its own preview and description strings.
 * Changing the operand returns a copy, so an instance is never changed in place.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.ZWaveSceneControllerConditionData
import com.fenletor.android.mezzo.scenes.model.ZWaveSceneControllerConditionModel
import kotlinx.parcelize.Parcelize

sealed class ZWaveSceneControllerCondition : ClickableSceneDeviceCondition, SceneDeviceState {

    abstract val zWaveDevice: ZWaveSceneDevice

    abstract val buttonNumber: Int

    override val prefix: ConditionPrefix
        get() = ConditionPrefix.WHEN

    /**
     * The option text equals the preview, so the picker shows the press-count string rather than
     * the device name.
     */
    override fun getOption(context: Context): String = getPreview(context)

    fun getSceneControllerType(context: Context): String =
        context.getString(
            R.string.new_scene_condition_scene_zwave_s_s_type,
            zWaveDevice.name, getButtonName(context)
        )

    /**
     * Both subclasses build their model here and differ only in the value argument; the device
     * number, button number and current operand come from this instance.
     */
    protected fun createModel(value: Int) = ZWaveSceneControllerConditionModel(
        ZWaveSceneControllerConditionData(zWaveDevice.number, value, buttonNumber),
        operand
    )

    protected fun getButtonName(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_button_replaceable, buttonNumber)

    @Parcelize
    data class ButtonPressedOneTime(
        override val operand: Operand,
        override val zWaveDevice: ZWaveSceneDevice,
        override val buttonNumber: Int
    ) : ZWaveSceneControllerCondition() {

        override val device: SceneDevice
            get() = zWaveDevice

        // A single press stores value 0 in the condition data.
        override val model
            get() = createModel(0)

        override fun getPreview(context: Context): String =
            context.getString(R.string.option_scene_controller_btn_pressed_1_time)

        override fun getDescription(context: Context): String =
            context.getString(
                R.string.new_scene_condition_scene_zwave_scene_controller_my_s_s_is_pressed,
                zWaveDevice.name, getButtonName(context)
            )

        // The copy keeps the device and button and swaps only the operand.
        override fun changeOperandTo(operand: Operand) =
            copy(operand = operand)
    }

    @Parcelize
    data class ButtonPressedTwoTimes(
        override val operand: Operand,
        override val zWaveDevice: ZWaveSceneDevice,
        override val buttonNumber: Int
    ) : ZWaveSceneControllerCondition() {

        override val device: SceneDevice
            get() = zWaveDevice

        /**
         * A double press stores value 3, the only other value passed to createModel here.
         */
        override val model
            get() = createModel(3)

        override fun getPreview(context: Context): String =
            context.getString(R.string.option_scene_controller_btn_pressed_2_time)

        override fun getDescription(context: Context): String =
            context.getString(
                R.string.new_scene_condition_scene_zwave_scene_controller_my_s_s_is_pressed_2_times,
                zWaveDevice.name, getButtonName(context)
            )

        override fun changeOperandTo(operand: Operand) =
            copy(operand = operand)
    }

}
