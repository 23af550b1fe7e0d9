/*
 * Defines an action of type ROOM_COLOR_CONTROL_DELAY_DURATION that sets a room's colour, adds a
 * timed transition and starts after a delay. The room number comes from data through
 * RoomGroupDelayDurationColorControl.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.RoomColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.DelayDurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour

class RoomColorControlDelayDurationActionModel(
    override val data: DelayDurationColourChannelActionData
) : TypeActionModel(ActionType.ROOM_COLOR_CONTROL_DELAY_DURATION), RoomGroupDelayDurationColorControl,
    RoomActionModel {
    override fun getSceneAction(room: SceneRoom): RoomColorControlSceneAction {
        // The first component of data is ignored here. The warm-white colours may be null.
        val (_, colours, wwColours, duration, delay) = data
        // When wwColours is null, WhiteWarmActionColour(0) is passed to the duration conversion in
        // its place.
        return RoomColorControlSceneAction(
            roomGroup = room,
            color = colours.toMezzoColour(),
            duration = duration.toMezzoChannelDuration(wwColours?.toMezzoColour() ?: WhiteWarmActionColour(0)),
            delay = delay.toMezzoDelay())
    }
}
