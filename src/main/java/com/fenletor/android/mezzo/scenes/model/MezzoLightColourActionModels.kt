/*
 * Actions that set the colour of the hub's top or bottom light. Each read of sceneAction converts
 * the stored core colours with MezzoLightsColour.fromCore and the stored duration with
 * toMezzoDuration.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.screens.colours.lights.MezzoLightsColour

/**
 * The colour of the hub's top light.
 */
class MezzoTopLightActionModel(
    override val data: ColourActionData
) : TypeActionModel(ActionType.MEZZO_TOP_LIGHT), ImmutableActionDevice {
    override val sceneAction: SceneAction
        get() = MezzoLightColourSceneAction.Top(MezzoLightsColour.fromCore(data.colours), data.duration.toMezzoDuration())
}

/**
 * The colour of the hub's bottom light.
 */
class MezzoBottomLightActionModel(
    override val data: ColourActionData
) : TypeActionModel(ActionType.MEZZO_BOTTOM_LIGHT), ImmutableActionDevice {
    /**
     * Differs from the top light only in its ActionType and in the Bottom variant it builds.
     */
    override val sceneAction: SceneAction
        get() = MezzoLightColourSceneAction.Bottom(MezzoLightsColour.fromCore(data.colours), data.duration.toMezzoDuration())
}
