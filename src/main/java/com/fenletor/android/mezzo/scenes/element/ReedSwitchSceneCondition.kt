/*
 * Models four reed-switch scene conditions, an is or when check on an open or closed state, as
 * immutable Parcelable data classes under one sealed interface. Each pairs an Operand with a
 * WirelessSceneDevice and turns the interface's string resource ids into text through a Context.
 * Each class writes the operand's enum name and then the device to a Parcel, and its Creator reads
 * them back in that order.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand

sealed interface ReedSwitchSceneCondition : ClickableSceneDeviceCondition, SceneDeviceState {

    /**
     * Resource ids are resolved on every call through the given context, so the text follows that
     * context's resources.
     */
    override fun getOption(context: Context) = context.getString(option)

    override fun getPreview(context: Context) = context.getString(preview)

    /**
     * The description resource is a format string, and the device name fills its first argument.
     */
    override fun getDescription(context: Context) =
        context.getString(description, device.name)

    data class IsOpen(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : ReedSwitchSceneCondition, ReedSwitchIs,
        Parcelable, Open {

        override val option: Int
            get() = R.string.scene_is_open

        // Returns a new instance with the same device, and the receiver is left unchanged.
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        // The write order, operand name then device, must match the read order in
        // Creator.createFromParcel.
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(operand.name)
            writeParcelable(device, flags)
        }

        // Zero says the parcel holds no special objects such as file descriptors.
        override fun describeContents() = 0

        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field, which is how Android finds the
             * creator when unparcelling.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<IsOpen> = Creator()
        }

        class Creator : Parcelable.Creator<IsOpen> {
            /**
             * The !! throws on a null read, and Operand.valueOf throws if the stored name is not
             * an Operand constant. The class's own loader is passed to find the device class.
             */
            override fun createFromParcel(parcel: Parcel) = IsOpen(
                Operand.valueOf(parcel.readString()!!),
                parcel.readParcelable(IsOpen::class.java.classLoader)!!
            )

            /**
             * Slots start as null, and the parcel machinery fills them.
             */
            override fun newArray(size: Int): Array<IsOpen?> = arrayOfNulls(size)
        }
    }


    data class IsClosed(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : ReedSwitchSceneCondition, ReedSwitchIs,
        Parcelable, Closed {

        override val option: Int
            get() = R.string.scene_is_closed

        /**
         * As in IsOpen, only the operand changes in the copy.
         */
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        /**
         * Same layout as IsOpen, so a parcel records no class tag of its own here and relies on
         * the matching CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(operand.name)
            writeParcelable(device, flags)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IsClosed> = Creator()
        }

        class Creator : Parcelable.Creator<IsClosed> {
            override fun createFromParcel(parcel: Parcel) = IsClosed(
                Operand.valueOf(parcel.readString()!!),
                parcel.readParcelable(IsClosed::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<IsClosed?> = arrayOfNulls(size)
        }
    }


    /**
     * Like IsOpen but also a ReedSwitchWhen, so it takes that interface's WHEN prefix and model.
     */
    data class WhenOpen(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : ReedSwitchSceneCondition,
        ReedSwitchWhen,
        Parcelable, Open {

        override val option: Int
            get() = R.string.scene_when_open

        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(operand.name)
            writeParcelable(device, flags)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WhenOpen> = Creator()
        }

        class Creator : Parcelable.Creator<WhenOpen> {
            override fun createFromParcel(parcel: Parcel) = WhenOpen(
                Operand.valueOf(parcel.readString()!!),
                parcel.readParcelable(WhenOpen::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<WhenOpen?> = arrayOfNulls(size)
        }
    }


    /**
     * The closed counterpart of WhenOpen, getting its prefix and model from ReedSwitchWhen.
     */
    data class WhenClosed(
        override val operand: Operand,
        override val device: WirelessSceneDevice
    ) : ReedSwitchSceneCondition,
        ReedSwitchWhen,
        Parcelable, Closed {

        override val option: Int
            get() = R.string.scene_when_closed

        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(operand.name)
            writeParcelable(device, flags)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WhenClosed> = Creator()
        }

        class Creator : Parcelable.Creator<WhenClosed> {
            override fun createFromParcel(parcel: Parcel) = WhenClosed(
                Operand.valueOf(parcel.readString()!!),
                parcel.readParcelable(WhenClosed::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<WhenClosed?> = arrayOfNulls(size)
        }
    }

    /**
     * A format string resource that getDescription fills with the device name.
     */
    @get:StringRes
    val description: Int
    override val device: WirelessSceneDevice
    @get:StringRes
    val option: Int
    @get:StringRes
    val preview: Int
    /**
     * ReedSwitchWhen passes this as the third DeviceConditionData argument.
     */
    val value: Int
}
