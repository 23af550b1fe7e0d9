/*
 * Models a scene condition that a Z-Wave binary switch is on or off, as two sealed subclasses that
 * differ only in switch value, string resources and parcel creator. Each subclass builds its
 * DeviceConditionModel through the shared createModel, pairing its operand with the device number
 * and the value's unique code. Both subclasses write the operand name and then the device to a
 * Parcel, and their CREATOR companions read them back in that same order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.data.BinarySwitchValue
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel

sealed class BinarySwitchCondition : ClickableSceneDeviceCondition {

    /**
     * Both On and Off share this prefix, since neither overrides it.
     */
    override val prefix: ConditionPrefix
        get() = ConditionPrefix.IF

    abstract override val device: ZWaveSceneDevice

    /**
     * Pairs the operand with a data record holding a fixed leading 2, the device number and the
     * switch value's unique code.
     */
    fun createModel(value: BinarySwitchValue) =
        DeviceConditionModel(
            operand,
            DeviceConditionData(
                2,
                device.number,
                value.uniqueCode
            )
        )

    data class On(
        override val operand: Operand,
        override val device: ZWaveSceneDevice
    ) : BinarySwitchCondition() {

        // A getter rather than a stored value, so each access builds a new model from the current
        // operand and device.
        override val model: DeviceConditionModel
            get() = createModel(BinarySwitchValue.ON)

        override fun getPreview(context: Context) =
            context.getString(R.string.scene_binary_switch_is_on_preview)

        override fun getDescription(context: Context) =
            context.getString(
                R.string.new_scene_condition_scene_binary_switch_is_on_description,
                device.name
            )

        // The data-class copy keeps the device and subclass, so an On stays an On with only its
        // operand swapped.
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun describeContents(): Int {
            return 0
        }

        // The order matters: createFromParcel reads the operand string first and then hands the
        // rest of the parcel to the device creator.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            device.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<On> {
            /**
             * A null string throws through !!, and a name that matches no Operand constant makes
             * valueOf throw.
             */
            override fun createFromParcel(parcel: Parcel) = On(
                Operand.valueOf(parcel.readString()!!),
                ZWaveSceneDevice.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<On?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Off(
        override val operand: Operand,
        override val device: ZWaveSceneDevice
    ) :
        BinarySwitchCondition() {

        override val model: DeviceConditionModel
            get() = createModel(BinarySwitchValue.OFF)

        override fun getPreview(context: Context) =
            context.getString(R.string.scene_binary_switch_is_off_preview)

        override fun getDescription(context: Context) =
            context.getString(
                R.string.new_scene_condition_scene_binary_switch_is_off_description,
                device.name
            )

        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same layout as On, so a parcel's bytes alone do not tell the two subclasses apart.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            device.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Off> {
            override fun createFromParcel(parcel: Parcel) = Off(
                Operand.valueOf(parcel.readString()!!),
                ZWaveSceneDevice.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<Off?> {
                return arrayOfNulls(size)
            }
        }
    }
}
