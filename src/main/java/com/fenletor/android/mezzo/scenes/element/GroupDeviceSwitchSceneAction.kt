/*
 * Defines the turn-on and turn-off scene actions for a room group as two Parcelable variants. Each
 * one exposes a string resource for its option label, a description built from the group's name,
 * and a GroupControlActionModel holding the group's number; getStates offers both for one group.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.model.GroupControlActionModel
import kotlinx.parcelize.Parcelize

sealed class GroupDeviceSwitchSceneAction : RoomGroupDeviceSwitchSceneAction() {
    abstract override val roomGroup: SceneGroup

    @Parcelize
    data class On(
            override val roomGroup: SceneGroup
    ) : GroupDeviceSwitchSceneAction() {

        /**
         * This is a resource id rather than text, so it needs no Context; getDescription, by
         * contrast, resolves its string with the group's name.
         */
        override val option: Int
            get() = R.string.new_scene_action_action_state_turn_on

        override fun getDescription(context: Context): String {
            return context.getString(R.string.new_scene_action_scene_turn_on_description, roomGroup.name)
        }

        /**
         * This is rebuilt on each read and keeps only the group's number.
         */
        override val model: GroupControlActionModel.On
            get() = GroupControlActionModel.On(roomGroup.number)
    }

    @Parcelize
    data class Off(
            override val roomGroup: SceneGroup
    ) : GroupDeviceSwitchSceneAction() {

        override val option: Int
            get() = R.string.new_scene_action_action_state_turn_off

        override fun getDescription(context: Context): String {
            return context.getString(R.string.new_scene_action_scene_turn_off_description, roomGroup.name)
        }

        override val model: GroupControlActionModel.Off
            get() = GroupControlActionModel.Off(roomGroup.number)
    }

    companion object {
        /**
         * Returns both variants for the given group, On before Off, so the order of the list is
         * fixed.
         */
        fun getStates(group: SceneGroup): List<GroupDeviceSwitchSceneAction> {
            return listOf(On(group), Off(group))
        }
    }
}
