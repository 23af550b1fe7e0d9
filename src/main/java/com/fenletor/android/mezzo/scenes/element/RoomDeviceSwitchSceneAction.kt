/*
 * Defines the two on/off scene actions for a single room. Each one supplies a string resource for
 * its option label, a RoomControlActionModel keyed by the room number, and a localized description
 * that names the room.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.model.RoomControlActionModel
import kotlinx.parcelize.Parcelize

sealed class RoomDeviceSwitchSceneAction: RoomGroupDeviceSwitchSceneAction() {
    // Narrows the inherited room group to a single room
    abstract override val roomGroup: SceneRoom


    companion object{
        /**
         * Returns both states for one room, On first and then Off. Each call builds new instances.
         */
        fun getStates(room: SceneRoom): List<RoomDeviceSwitchSceneAction> = listOf(On(room),Off(room))
    }

    @Parcelize
    data class Off(override val roomGroup: SceneRoom) : RoomDeviceSwitchSceneAction(){
        override val option: Int get() = R.string.new_scene_action_action_state_turn_off

        /**
         * The model is built fresh on each read and carries only the room number, not its name.
         */
        override val model: RoomControlActionModel.Off get() = RoomControlActionModel.Off(roomGroup.number)

        /**
         * The room name fills the single format argument of the description string.
         */
        override fun getDescription(context: Context): String = context.getString(R.string.new_scene_action_scene_turn_off_description,roomGroup.name)
    }

    @Parcelize
    data class On(override val roomGroup: SceneRoom) : RoomDeviceSwitchSceneAction(){
        override val option: Int get() = R.string.new_scene_action_action_state_turn_on

        override val model: RoomControlActionModel.On get() = RoomControlActionModel.On(roomGroup.number)

        override fun getDescription(context: Context): String = context.getString(R.string.new_scene_action_scene_turn_on_description,roomGroup.name)
    }
}
