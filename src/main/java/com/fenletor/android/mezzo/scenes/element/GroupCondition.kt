/*
 * Describes scene conditions that test a room group's state, as three variants that each take an
 * operand and a group. Each variant maps itself to localized strings for its option, preview and
 * description, and to a GroupConditionModel that keeps only the group's number. Changing the
 * operand gives a new instance of the same variant.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.GroupConditionModel
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed, the variants are limited to Any, On and Off, so a when over a
 * GroupCondition needs no else branch.
 */
sealed class GroupCondition : RoomGroupCondition(), SceneDeviceState {

    /**
     * Each variant's constructor supplies this value; its name is formatted into descriptions and
     * its number goes into the model.
     */
    abstract override val roomGroup: SceneGroup

    @Parcelize
    data class Any(
        override val operand: Operand,
        override val roomGroup: SceneGroup) : GroupCondition() {

        /**
         * All three variants report WHEN, so the prefix never differs between them.
         */
        override val prefix: ConditionPrefix
            get() = ConditionPrefix.WHEN

        override fun getOption(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_any_option)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_any_preview)
        }

        override fun getDescription(context: Context): String {
            // The group's name fills the placeholder in the resource, and the text is built again
            // on each call, so it reflects the current name.
            return context.getString(R.string.new_scene_condition_scene_mezzo_room_group_any_description, roomGroup.name)
        }

        /**
         * This is computed on every read from the current fields and carries over only
         * roomGroup.number, so the model refers to the group by number rather than holding the
         * SceneGroup.
         */
        override val model: GroupConditionModel.Any
            get() = GroupConditionModel.Any(operand, roomGroup.number)

        /**
         * copy builds a new Any with only the operand replaced and leaves this instance unchanged;
         * the return type stays Any rather than GroupCondition.
         */
        override fun changeOperandTo(operand: Operand): Any {
            return copy(operand = operand)
        }
    }

    @Parcelize
    data class On(
        override val operand: Operand,
        override val roomGroup: SceneGroup) : GroupCondition() {

        override val prefix: ConditionPrefix
            get() = ConditionPrefix.WHEN

        override fun getOption(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_on_option)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_on_preview)
        }

        override fun getDescription(context: Context): String {
            return context.getString(R.string.new_scene_condition_scene_mezzo_room_group_on_description, roomGroup.name)
        }

        override val model: GroupConditionModel.On
            get() = GroupConditionModel.On(operand, roomGroup.number)

        override fun changeOperandTo(operand: Operand): On {
            return copy(operand = operand)
        }
    }

    @Parcelize
    data class Off(
        override val operand: Operand,
        override val roomGroup: SceneGroup) : GroupCondition() {

        override val prefix: ConditionPrefix
            get() = ConditionPrefix.WHEN

        override fun getOption(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_off_option)
        }

        override fun getPreview(context: Context): String {
            return context.getString(R.string.scene_mezzo_room_group_off_preview)
        }

        override fun getDescription(context: Context): String {
            return context.getString(R.string.new_scene_condition_scene_mezzo_room_group_off_description, roomGroup.name)
        }

        override val model: GroupConditionModel.Off
            get() = GroupConditionModel.Off(operand, roomGroup.number)

        override fun changeOperandTo(operand: Operand): Off {
            return copy(operand = operand)
        }
    }
}
