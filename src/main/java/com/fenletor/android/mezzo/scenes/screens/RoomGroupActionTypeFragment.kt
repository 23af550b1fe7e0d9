/*
 * Lists the actions for the room or group given in the roomGroup argument. These are its switch
 * states followed by one colour action per scene colour. Each option is labelled with the action's
 * preview, and picking one ends in that action.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.element.GroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.GroupDeviceSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomDeviceSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.RoomGroupSceneAction
import com.fenletor.android.mezzo.utils.parseFromHtml

/**
 * What a room's or group's devices do: switch on or off, or take a colour.
 */
class RoomGroupActionTypeFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_select_state) {

    /**
     * Rooms and groups use their own action classes, but both lists are mapped the same way. Each
     * preview is parsed from HTML and shown as plain text.
     */
    override fun getOptions() = when (val roomGroup = arg<SceneRoomGroup>("roomGroup")) {
        is SceneRoom -> RoomDeviceSwitchSceneAction.getStates(roomGroup) + sceneColours.map { RoomColorControlSceneAction(roomGroup, it.second) }
        is SceneGroup -> GroupDeviceSwitchSceneAction.getStates(roomGroup) + sceneColours.map { GroupColorControlSceneAction(roomGroup, it.second) }
    }.map { action: RoomGroupSceneAction -> option(action.getPreview(requireContext()).parseFromHtml().toString()) { toAction(action) } }
}
