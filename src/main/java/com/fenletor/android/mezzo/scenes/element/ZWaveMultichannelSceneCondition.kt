/*
 * Models scene conditions that test whether one sub-device of a Z-Wave device is on or off, as a
 * sealed class with an On and an Off variant. Each variant supplies its option, preview and
 * description strings and builds its model through the shared createModel, passing its ON or OFF
 * constant with OPERATOR_EQUAL. Parceling writes the operand name followed by the device and
 * sub-device through their own writeToParcel, and each Creator reads them back in that order
 * through the matching CREATOR objects. changeOperandTo returns the concrete variant, so callers
 * keep the On or Off type.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneSubDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.ZWaveMultichannelConditionData
import com.fenletor.android.mezzo.scenes.model.ZWaveMultichannelConditionModel

sealed class ZWaveMultichannelSceneCondition : ClickableSceneDeviceCondition, SceneDeviceState {

    abstract override val device: ZWaveSceneDevice
    abstract val subDevice: ZWaveSceneSubDevice
    override val prefix = ConditionPrefix.IF

    /**
     * Formats a label from the device name and then the sub-device name into the type format
     * string.
     */
    fun getMultichannelType(context: Context): String {
        return context.getString(
                R.string.new_scene_condition_scene_zwave_s_s_type,
                device.name,
                subDevice.name
        )
    }

    /**
     * Packs device number, state value, sub-device number and operator into the condition data,
     * with the operand passed beside it; On for device 5, sub-device 2 gives data (5, 1, 2, 1).
     */
    fun createModel(value: Int, operator: Int): ZWaveMultichannelConditionModel {
        return ZWaveMultichannelConditionModel(
                ZWaveMultichannelConditionData(device.number, value, subDevice.number, operator),
                operand
        )
    }

    data class Off(
            override val operand: Operand,
            override val device: ZWaveSceneDevice,
            override val subDevice: ZWaveSceneSubDevice
    ) : ZWaveMultichannelSceneCondition() {
        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_condition_is_off_state)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.new_scene_condition_off_state)
        }

        override fun getDescription(context: Context): String {
            return context.getString(
                    R.string.new_scene_condition_scene_zwave_multichannel_my_s_s_is_off,
                    device.name,
                    subDevice.name
            )
        }

        /**
         * Returns Off rather than the SceneCondition supertype, so the state variant survives an
         * operand change.
         */
        override fun changeOperandTo(operand: Operand): Off {
            return copy(operand = operand)
        }

        /**
         * A getter, so a copy with a new operand produces a model carrying that operand.
         */
        override val model: ZWaveMultichannelConditionModel
            get() = createModel(OFF, OPERATOR_EQUAL)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The device and sub-device append their own fields after the operand name;
         * createFromParcel must read them in exactly this order, since any reordering would
         * misread every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(operand.name)
            device.writeToParcel(parcel, flags)
            subDevice.writeToParcel(parcel, flags)
        }

        class Creator : Parcelable.Creator<Off> {
            /**
             * Reads the operand name first, then lets each device type's CREATOR consume its own
             * fields from the same parcel position.
             */
            override fun createFromParcel(parcel: Parcel): Off {
                return Off(
                        Operand.valueOf(parcel.readString()!!),
                        ZWaveSceneDevice.CREATOR.createFromParcel(parcel),
                        ZWaveSceneSubDevice.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Off?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }

    data class On(
            override val operand: Operand,
            override val device: ZWaveSceneDevice,
            override val subDevice: ZWaveSceneSubDevice
    ) : ZWaveMultichannelSceneCondition() {
        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_condition_is_on_state)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.new_scene_condition_on_state)
        }

        override fun getDescription(context: Context): String {
            return context.getString(
                    R.string.new_scene_condition_scene_zwave_multichannel_my_s_s_is_on,
                    device.name,
                    subDevice.name
            )
        }

        override fun changeOperandTo(operand: Operand): On {
            return copy(operand = operand)
        }

        /**
         * Same as Off except that the value passed is ON.
         */
        override val model: ZWaveMultichannelConditionModel
            get() = createModel(ON, OPERATOR_EQUAL)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(operand.name)
            device.writeToParcel(parcel, flags)
            subDevice.writeToParcel(parcel, flags)
        }

        class Creator : Parcelable.Creator<On> {
            override fun createFromParcel(parcel: Parcel): On {
                return On(
                        Operand.valueOf(parcel.readString()!!),
                        ZWaveSceneDevice.CREATOR.createFromParcel(parcel),
                        ZWaveSceneSubDevice.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<On?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = Creator()
        }
    }

    /**
     * OFF and ON are the state values handed to createModel; OPERATOR_EQUAL is the only operator
     * either variant passes.
     */
    companion object {
        const val OFF = 0
        const val ON = 1
        const val OPERATOR_EQUAL = 1
    }
}
