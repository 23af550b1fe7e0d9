/*
 * Models a room condition as one of three variants, On, Off or Any, each pairing an Operand with a
 * SceneRoom. Each variant builds its matching RoomConditionModel from the operand and the room
 * number. It also supplies localized option, preview and description text through a Context, and
 * swaps its operand by copying. Each variant parcels the operand's enum name first and then the
 * room, and its CREATOR reads them back in that same order. Apart from the model type and the
 * string resources, the three variants behave identically.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.RoomConditionModel

sealed class RoomCondition : RoomGroupCondition(), SceneDeviceState {
    /**
     * This is redeclared abstract as SceneRoom, so every variant must hold a SceneRoom, which
     * supplies both `number` and `name`.
     */
    abstract override val roomGroup: SceneRoom

    data class On(
            override val operand: Operand,
            override val roomGroup: SceneRoom
    ) : RoomCondition() {
        /**
         * The model keeps only the room number, not the full room object.
         */
        override val model: RoomConditionModel.On get() = RoomConditionModel.On(operand, roomGroup.number)

        override fun getOption(context: Context): String = context.getString(R.string.scene_mezzo_room_group_on_option)
        override fun getPreview(context: Context): String = context.getString(R.string.scene_mezzo_room_group_on_preview)
        /**
         * The room name is substituted into the formatted description resource.
         */
        override fun getDescription(context: Context): String = context.getString(R.string.new_scene_condition_scene_mezzo_room_group_on_description, roomGroup.name)
        /**
         * Only the operand changes here; the room is carried over unchanged.
         */
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The operand is stored by its enum name, so reading it back needs a constant with exactly
         * that name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            roomGroup.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<On> = object : Parcelable.Creator<On> {
                override fun createFromParcel(parcel: Parcel): On {
                    // If the stored name is null, `!!` throws a NullPointerException. If the name
                    // matches no constant, `valueOf` throws an IllegalArgumentException.
                    return On(
                            operand = Operand.valueOf(parcel.readString()!!),
                            roomGroup = SceneRoom.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<On?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Off(
            override val operand: Operand,
            override val roomGroup: SceneRoom
    ) : RoomCondition() {
        /**
         * This follows the same pattern as On, but produces the Off model type.
         */
        override val model: RoomConditionModel.Off get() = RoomConditionModel.Off(operand, roomGroup.number)

        override fun getOption(context: Context): String = context.getString(R.string.scene_mezzo_room_group_off_option)
        override fun getPreview(context: Context): String = context.getString(R.string.scene_mezzo_room_group_off_preview)
        override fun getDescription(context: Context): String = context.getString(R.string.new_scene_condition_scene_mezzo_room_group_off_description, roomGroup.name)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is identical to On's, so the reader must already know which variant it is
         * reading.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            roomGroup.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Off> = object : Parcelable.Creator<Off> {
                override fun createFromParcel(parcel: Parcel): Off {
                    return Off(
                            operand = Operand.valueOf(parcel.readString()!!),
                            roomGroup = SceneRoom.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Off?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Inside RoomCondition, the name `Any` resolves to this nested class, so Kotlin's root type
     * would have to be written as `kotlin.Any` here.
     */
    data class Any(
            override val operand: Operand,
            override val roomGroup: SceneRoom
    ) : RoomCondition() {
        /**
         * This builds the Any model from the operand and the room number, just as the other
         * variants do.
         */
        override val model: RoomConditionModel.Any get() = RoomConditionModel.Any(operand, roomGroup.number)

        override fun getOption(context: Context): String = context.getString(R.string.scene_mezzo_room_group_any_option)
        override fun getPreview(context: Context): String = context.getString(R.string.scene_mezzo_room_group_any_preview)
        override fun getDescription(context: Context): String = context.getString(R.string.new_scene_condition_scene_mezzo_room_group_any_description, roomGroup.name)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(operand.name)
            roomGroup.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Any> = object : Parcelable.Creator<Any> {
                override fun createFromParcel(parcel: Parcel): Any {
                    return Any(
                            operand = Operand.valueOf(parcel.readString()!!),
                            roomGroup = SceneRoom.CREATOR.createFromParcel(parcel)
                    )
                }

                // This returns an array of the nested Any type, with every slot initially null.
                override fun newArray(size: Int): Array<Any?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
