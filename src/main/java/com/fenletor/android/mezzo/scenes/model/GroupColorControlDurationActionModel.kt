/*
 * Creates a group colour action that moves from the before colours to the after colours over the
 * stored duration, with no delay.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.GroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.DurationColourChannelActionData

class GroupColorControlDurationActionModel(
    override val data: DurationColourChannelActionData
) : TypeActionModel(ActionType.GROUP_COLOR_CONTROL_DURATION), RoomGroupDurationColorControl, GroupActionModel {
    /**
     * Takes number from the RoomGroupDurationColorControl implementation rather than from any
     * other supertype.
     */
    override val number: Int
        get() = super<RoomGroupDurationColorControl>.number

    /**
     * The after colours go into the duration conversion instead of being passed as a separate
     * argument.
     */
    override fun getSceneAction(group: SceneGroup): SceneAction =
        GroupColorControlSceneAction(
            group,
            data.coloursBefore.toMezzoColour(),
            data.duration.toMezzoChannelDuration(data.coloursAfter.toMezzoColour())
        )
}
