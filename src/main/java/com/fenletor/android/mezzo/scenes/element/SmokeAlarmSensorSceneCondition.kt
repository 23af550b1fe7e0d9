/*
 * Models a scene condition on a wireless smoke alarm sensor as one of two variants, triggered or
 * not triggered, which differ only in their numeric value and in the string resources they
 * display. The shared interface supplies the WHEN prefix and builds the stored device condition
 * model from the operand, the device number and that value, so the variant chosen decides what
 * gets saved. Each variant is Parcelable: it writes the operand name and then the device, and its
 * Creator reads them back in that same order.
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

interface SmokeAlarmSensorSceneCondition: ClickableSceneDeviceCondition, SceneDeviceState {
    override val device: WirelessSceneDevice
    /**
     * Set to 1 by IsTriggered and 0 by IsNotTriggered; the model getter at the bottom copies it
     * into the condition data.
     */
    val value: Int
    data class IsTriggered(override val operand: Operand,
                           override val device: WirelessSceneDevice
    ) : SmokeAlarmSensorSceneCondition, Parcelable {
        override val value: Int get() = 1
        /**
         * Returns a new instance with only the operand replaced; the data class copy keeps the
         * same device reference.
         */
        override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
        /**
         * The device name is inserted into the formatted description, while the preview and option
         * strings take no arguments.
         */
        override fun getDescription(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_triggered_description, device.name)
        override fun getPreview(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_triggered_preview)
        override fun getOption(context: Context): String =
            context.getString(R.string.scene_condition_is_triggered_option)

        override fun describeContents(): Int = 0
        /**
         * The write order must match createFromParcel: operand name first, then the device. The
         * device must implement Parcelable, or the cast throws ClassCastException.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            dest.writeParcelable(device as Parcelable, flags)
        }
        class Creator: Parcelable.Creator<IsTriggered> {
            override fun createFromParcel(parcel: Parcel): IsTriggered {
                // Throws if the stored operand string is null (because of the !!) or names no
                // Operand constant; the unparcelled device is cast back to WirelessSceneDevice.
                return IsTriggered(
                    operand = Operand.valueOf(parcel.readString()!!),
                    device = parcel.readParcelable<Parcelable>(IsTriggered::class.java.classLoader) as WirelessSceneDevice
                )
            }
            override fun newArray(size: Int): Array<IsTriggered?> =
                Array(size) { null }
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<IsTriggered> = Creator()
        }
    }


    data class IsNotTriggered(override val operand: Operand,
                              override val device: WirelessSceneDevice
    ) : SmokeAlarmSensorSceneCondition, Parcelable {
        override val value: Int get() = 0
        override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
        override fun getDescription(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_not_triggered_description, device.name)
        override fun getPreview(context: Context): String =
            context.getString(R.string.new_scene_condition_scene_is_not_triggered_preview)
        override fun getOption(context: Context): String =
            context.getString(R.string.scene_condition_is_not_triggered_option)

        override fun describeContents(): Int = 0
        /**
         * Uses the same layout as IsTriggered, so both Creators read operand then device.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            dest.writeParcelable(device as Parcelable, flags)
        }
        class Creator: Parcelable.Creator<IsNotTriggered> {
            override fun createFromParcel(parcel: Parcel): IsNotTriggered {
                return IsNotTriggered(
                    operand = Operand.valueOf(parcel.readString()!!),
                    device = parcel.readParcelable<Parcelable>(IsNotTriggered::class.java.classLoader) as WirelessSceneDevice
                )
            }
            override fun newArray(size: Int): Array<IsNotTriggered?> =
                Array(size) { null }
        }
        companion object {
            @JvmField val CREATOR: Parcelable.Creator<IsNotTriggered> = Creator()
        }
    }

    override val prefix: ConditionPrefix get() = ConditionPrefix.WHEN
    /**
     * Rebuilt on every access, and type is 1 for both variants, so only value tells them apart;
     * for example IsTriggered on device number 5 yields data with type 1, number 5 and value 1.
     */
    override val model: DeviceConditionModel
        get() = DeviceConditionModel(
            operand = operand,
            data = DeviceConditionData(
                type = 1,
                number = device.number,
                value = value
            )
        )
}
