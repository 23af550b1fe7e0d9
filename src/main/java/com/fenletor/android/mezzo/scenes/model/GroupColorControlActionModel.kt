/*
 * Maps colour-channel action data to a colour control action for a scene group.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.GroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.ColourChannelActionData

class GroupColorControlActionModel(

    override val data: ColourChannelActionData

) : TypeActionModel(ActionType.GROUP_COLOR_CONTROL), RoomGroupColorControl, GroupActionModel {

    /**
     * Takes number from the RoomGroupColorControl implementation rather than from any other
     * supertype.
     */
    override val number: Int
        get() = super<RoomGroupColorControl>.number

    /**
     * The stored colours are converted once into a single target colour, with no duration or
     * delay.
     */
    override fun getSceneAction(group: SceneGroup): GroupColorControlSceneAction =
        GroupColorControlSceneAction(
            group,
            data.colours.toMezzoColour()
        )

}
