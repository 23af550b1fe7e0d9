/*
 * Models an open/closed sensor condition as two parcelable variants that share one interface. Each
 * variant fixes a numeric value, 1 for Open and 0 for Closed. The shared model getter packs that
 * value with the device number into a BasicSensorConditionModel. The companion builds both
 * variants from one operand and device through a small holder and returns them as an array of
 * device states.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.BasicSensorConditionData
import com.fenletor.android.mezzo.scenes.model.BasicSensorConditionModel
import kotlinx.parcelize.Parcelize

interface BasicReedSwitchSceneCondition: ClickableSceneDeviceCondition, SceneDeviceState  {

    /**
     * Sensor value placed in the model; each variant supplies its own constant.
     */
    val value: Int
    override val device: ZWaveSceneDevice

    override val prefix  get() = ConditionPrefix.WHEN
    /**
     * Computed on every read, pairing the operand with the device number and this variant's value;
     * for example, Closed on device number 5 yields data (5, 0).
     */
    override val model get() = BasicSensorConditionModel(
            operand, BasicSensorConditionData(
            device.number, value))

    /**
     * Holder that carries the shared arguments so that each variant's secondary constructor can
     * take a single object.
     */
    class Constructor(val operand: Operand, val device: ZWaveSceneDevice)

    companion object {
        fun getConditions(operand: Operand, device: ZWaveSceneDevice): Array<SceneDeviceState> =
                with(Constructor(operand, device)) {
                    // The order is fixed: Open first, then Closed.
                    arrayOf(Open(this), Closed(this))
                }
    }

    @Parcelize
    data class Open(override val operand: Operand, override val device: ZWaveSceneDevice):
            BasicReedSwitchSceneCondition {
        override val value get() = 1

        override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_open_state)!!
        override fun getDescription(context: Context) =
                context.getString(R.string.new_scene_condition_scene_open_description, device.name)!!
        override fun getOption(context: Context) = context.getString(R.string.new_scene_condition_when_open_device_state)!!

        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        /**
         * Unpacks the holder into the primary constructor.
         */
        constructor(constructor: Constructor): this(constructor.operand, constructor.device)

    }

    @Parcelize
    data class Closed(override val operand: Operand, override val device: ZWaveSceneDevice):
            BasicReedSwitchSceneCondition {
        override val value get() = 0
        override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_closed_state)!!
        override fun getDescription(context: Context) =
                context.getString(R.string.new_scene_condition_scene_closed_description, device.name)!!
        override fun getOption(context: Context) = context.getString(R.string.new_scene_condition_when_closed_device_state)!!

        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        constructor(constructor: Constructor): this(constructor.operand, constructor.device)

    }

}
