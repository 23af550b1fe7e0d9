/*
 * Models a scene condition that checks whether a wireless environmental sensor device is
 * triggered, as two data-class variants of a sealed interface. Both variants fix the condition
 * prefix to WHEN and share the default model, which packs the operand with a DeviceConditionData
 * built from the device number and the variant's value, 1 for triggered and 0 for not. Each
 * variant supplies its own localized texts and a copy with a changed operand. Each one parcels
 * itself as the operand name followed by the device, and its CREATOR reads them back in that same
 * order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel

sealed interface EnvironmentalSensorSceneCondition : ClickableSceneDeviceCondition, SceneDeviceState {

    override val device: WirelessSceneDevice

    /**
     * Condition value placed into the model's data; each variant fixes it, IsTriggered to 1 and
     * IsNotTriggered to 0.
     */
    val value: Int

    override val prefix: ConditionPrefix
        get() = ConditionPrefix.WHEN

    /**
     * Built fresh on every read from the current operand and device, so a copy made by
     * changeOperandTo yields a model with the new operand. For IsTriggered on a device numbered 5,
     * the data is (1, 5, 1).
     */
    override val model: DeviceConditionModel
        get() = DeviceConditionModel(
            operand,
            DeviceConditionData(
                1,
                device.number,
                value
            )
        )

    data class IsTriggered(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : EnvironmentalSensorSceneCondition {

        override val value: Int
            get() = 1

        // Returns a new instance through the data-class copy, keeping the same device and leaving
        // this instance unchanged.
        override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

        override fun getDescription(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_triggered_description, device.name)

        override fun getPreview(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_triggered_preview)

        override fun getOption(context: Context): String =
            context.getString(R.string.scene_condition_is_triggered_option)

        override fun describeContents(): Int = 0

        // Writes the operand as its enum name and then the device, and createFromParcel must read
        // them in this same order.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            dest.writeParcelable(device, flags)
        }

        companion object CREATOR : Parcelable.Creator<IsTriggered> {
            /**
             * Operand.valueOf throws on a name that is not an enum constant, and the !! assertions
             * throw if the string or the device reads back as null.
             */
            override fun createFromParcel(source: Parcel): IsTriggered = IsTriggered(
                operand = Operand.valueOf(source.readString()!!),
                device = source.readParcelable<WirelessSceneDevice>(IsTriggered::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<IsTriggered?> = arrayOfNulls(size)
        }
    }

    /**
     * Same structure and parcel layout as IsTriggered, except that value is 0 and the
     * not-triggered strings are used.
     */
    data class IsNotTriggered(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : EnvironmentalSensorSceneCondition {

        override val value: Int
            get() = 0

        override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

        override fun getDescription(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_not_triggered_description, device.name)

        override fun getPreview(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_not_triggered_preview)

        override fun getOption(context: Context): String =
            context.getString(R.string.scene_condition_is_not_triggered_option)

        override fun describeContents(): Int = 0

        /**
         * Same order as IsTriggered: the operand name first, then the device.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            dest.writeParcelable(device, flags)
        }

        companion object CREATOR : Parcelable.Creator<IsNotTriggered> {
            override fun createFromParcel(source: Parcel): IsNotTriggered = IsNotTriggered(
                operand = Operand.valueOf(source.readString()!!),
                device = source.readParcelable<WirelessSceneDevice>(IsNotTriggered::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<IsNotTriggered?> = arrayOfNulls(size)
        }
    }
}
