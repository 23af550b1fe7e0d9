/*
 * Defines an action of type ROOM_COLOR_CONTROL_DURATION that changes a room's colour over a
 * duration. The room number comes from data through RoomGroupDurationColorControl.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.RoomColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.DurationColourChannelActionData

class RoomColorControlDurationActionModel(
    override val data: DurationColourChannelActionData
) : TypeActionModel(ActionType.ROOM_COLOR_CONTROL_DURATION), RoomGroupDurationColorControl, RoomActionModel {
    /**
     * coloursBefore becomes the action's colour. coloursAfter is converted and handed into the
     * duration conversion, and no delay is set.
     */
    override fun getSceneAction(room: SceneRoom): RoomColorControlSceneAction =
        RoomColorControlSceneAction(
            roomGroup = room,
            color = data.coloursBefore.toMezzoColour(),
            duration = data.duration.toMezzoChannelDuration(data.coloursAfter.toMezzoColour())
        )
}
