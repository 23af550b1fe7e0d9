/*
 * Describes a scene condition that checks whether a numbered virtual switch is on or off, in two
 * parcelable variants that differ only in their state value and the strings they show. Both
 * variants inherit the IF prefix and a model built from the operand, the switch number and the
 * state value, so On with number 3 yields NumberValueData(3, 1). The parcel holds only the operand
 * name and the number; the state is restored by which Creator reads it.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData
import com.fenletor.android.mezzo.scenes.model.VirtualSwitchConditionModel

interface VirtualSwitchSceneCondition : ClickableStatefulSceneCondition, SceneDeviceState {

    val number: Int
    val value: Int
    override val prefix: ConditionPrefix
        get() = ConditionPrefix.IF
    /**
     * Recomputed on every read from the current operand, number and value, so a copy made by
     * changeOperandTo gives a model with the new operand.
     */
    override val model: VirtualSwitchConditionModel
        get() = VirtualSwitchConditionModel(
            operand,
            NumberValueData(number, value)
        )

    data class On(
        override val operand: Operand,
        override val number: Int
    ) : VirtualSwitchSceneCondition {
        // Fixed state value for on; it is not written to the parcel because the class itself
        // encodes it.
        override val value: Int
            get() = 1

        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_condition_is_on_state)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.new_scene_condition_on_state)
        }

        override fun getDescription(context: Context): String {
            return context.getString(R.string.scene_virtual_switch_description_on_replaceable, number)
        }

        // Returns a new instance with only the operand replaced and the switch number kept; the
        // original is left unchanged.
        override fun changeOperandTo(operand: Operand): SceneCondition {
            return copy(operand = operand)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Field order must match createFromParcel: operand name first, then the number.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(operand.name)
            parcel.writeInt(number)
        }

        class Creator : Parcelable.Creator<On> {
            override fun createFromParcel(parcel: Parcel): On {
                // Operand.valueOf throws if the stored name matches no enum entry, and the !!
                // throws if the string read is null.
                return On(
                    Operand.valueOf(parcel.readString()!!),
                    parcel.readInt()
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

    data class Off(
        override val operand: Operand,
        override val number: Int
    ) : VirtualSwitchSceneCondition {
        /**
         * Off's state value is 0, so its model carries NumberValueData(number, 0).
         */
        override val value: Int
            get() = 0

        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_condition_is_off_state)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.new_scene_condition_off_state)
        }

        override fun getDescription(context: Context): String {
            return context.getString(R.string.scene_virtual_switch_description_off_replaceable, number)
        }

        override fun changeOperandTo(operand: Operand): SceneCondition {
            return copy(operand = operand)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(operand.name)
            parcel.writeInt(number)
        }

        class Creator : Parcelable.Creator<Off> {
            override fun createFromParcel(parcel: Parcel): Off {
                return Off(
                    Operand.valueOf(parcel.readString()!!),
                    parcel.readInt()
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

    companion object {

        /**
         * Builds both states for one switch and operand, On first and then Off, for callers that
         * offer a choice between them.
         */
        fun getStates(operand: Operand, number: Int): Array<SceneDeviceState> {
            return arrayOf(On(operand, number), Off(operand, number))
        }
    }
}
