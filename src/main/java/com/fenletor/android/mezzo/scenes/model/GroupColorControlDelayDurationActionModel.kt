/*
 * Creates a group colour action that starts from one colour, changes to a second colour over a
 * duration, and begins after a delay.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.GroupColorControlSceneAction
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.DelayDurationColourChannelActionData
import com.fenletor.android.mezzo.scenes.element.data.WhiteWarmActionColour

class GroupColorControlDelayDurationActionModel(

    override val data: DelayDurationColourChannelActionData

) : TypeActionModel(ActionType.GROUP_COLOR_CONTROL_DELAY_DURATION), RoomGroupDelayDurationColorControl,
    GroupActionModel {

    override val number: Int
        get() = super<RoomGroupDelayDurationColorControl>.number

    override fun getSceneAction(group: SceneGroup): SceneAction {
        // Destructuring is positional, so reordering the data class's properties would silently
        // swap these values; the first component is not used.
        val (_, colourBefore, colourAfter, duration, delay) = data
        // A missing end colour becomes warm white at level 0, so the transition ends with every
        // channel at zero.
        val secondColor = colourAfter?.toMezzoColour()
                ?: WhiteWarmActionColour(0)
        return GroupColorControlSceneAction(
            group,
            colourBefore.toMezzoColour(),
            duration.toMezzoChannelDuration(secondColor),
            delay.toMezzoDelay()
        )
    }

}
