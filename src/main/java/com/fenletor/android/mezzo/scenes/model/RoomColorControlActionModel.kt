/*
 * Defines an action of type ROOM_COLOR_CONTROL that sets a room's colour. Its room number comes
 * from data through RoomGroupColorControl, and getSceneAction converts the colours with
 * toMezzoColour, passing no duration or delay.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.RoomColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.ColourChannelActionData

class RoomColorControlActionModel(
    override val data: ColourChannelActionData
) : TypeActionModel(ActionType.ROOM_COLOR_CONTROL), RoomGroupColorControl, RoomActionModel {

    override fun getSceneAction(room: SceneRoom): RoomColorControlSceneAction =
        RoomColorControlSceneAction(room, data.colours.toMezzoColour())


}
