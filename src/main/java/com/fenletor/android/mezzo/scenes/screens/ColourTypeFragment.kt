/*
 * Shows one option per scene colour. The colorFlow argument decides what picking one does: set it
 * directly on a Z-Wave colour switch, or store it as the colour taken after an action's duration
 * and go on to the duration step.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.ColorDurationActionWrap
import com.fenletor.android.mezzo.scenes.element.ColorSceneAction
import com.fenletor.android.mezzo.scenes.element.ColorSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionColourDuration
import com.fenletor.android.mezzo.scenes.element.data.MezzoChannelColour
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow

/**
 * The colours a colour switch is set to, or that it, a room or a group takes when the action's
 * duration ends.
 */
class ColourTypeFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_set_colour_to) {

    /**
     * sceneColours holds name and colour pairs, and the name becomes the option label.
     */
    override fun getOptions() = sceneColours.map { (name, colour) -> option(name) { onColour(colour) } }

    /**
     * The Default flow ends in an action at once. Both Duration flows, Z-Wave or room/group, go to
     * the duration step with the same colourAfter wrapping.
     */
    private fun onColour(colour: MezzoChannelColour) = when (val flow = arg<ColorFlow>("colorFlow")) {
        is ColorFlow.ZWave.Default -> toAction(ColorSwitchSceneAction(colour, flow.device))
        is ColorFlow.ZWave.Duration -> toDuration(colourAfter(flow.action, colour))
        is ColorFlow.RoomGroup.Duration -> toDuration(colourAfter(flow.action, colour))
    }

    /**
     * Starts from MezzoActionColourDuration.empty when the action has no duration yet, replaces
     * only colourAfter, and casts the changed action back to ColorSceneAction before wrapping it.
     */
    private fun colourAfter(action: ColorSceneAction, colour: MezzoChannelColour) =
        ColorDurationActionWrap(action.changeDuration((action.duration ?: MezzoActionColourDuration.empty).copy(colourAfter = colour)) as ColorSceneAction)
}
