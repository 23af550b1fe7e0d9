/*
 * Represents a scene action that toggles a Z-Wave device, optionally for a limited duration.
 * Whether a duration is set decides both the stored model type and whether time text is appended
 * to the preview and description. Changing the duration returns a copy rather than altering this
 * instance.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.mezzo.ToggleDuration
import com.fenletor.android.mezzo.scenes.element.data.NumberData
import com.fenletor.android.mezzo.scenes.element.data.NumberDurationActionData
import com.fenletor.android.mezzo.scenes.model.ToggleZWaveActionModel
import com.fenletor.android.mezzo.scenes.model.ToggleZWaveWithDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ZWaveToggleSceneAction(
    override val device: ZWaveSceneDevice,
    override val duration: ToggleDuration? = null
) : ZWaveAction, DurationAction<ToggleDuration>, SceneDeviceState {

    /**
     * The model is chosen by duration: with null, only the device number is sent as a plain
     * toggle; otherwise the number is paired with the duration converted by toCoreModel.
     */
    override val model: TypeActionModel
        get() = if (duration != null) {
            ToggleZWaveWithDurationActionModel(
                NumberDurationActionData(device.number, duration.toCoreModel())
            )
        } else {
            ToggleZWaveActionModel(NumberData(device.number))
        }

    /**
     * Unlike getPreview, the option string never includes duration text.
     */
    override fun getOption(context: Context): String =
        context.getString(R.string.scene_binary_switch_toggle_preview)

    override fun getDescription(context: Context) =
        context.getString(
            R.string.new_scene_action_scene_binary_switch_toggle_description,
            device.name
        ).let {
            createPreviewOrDescription(context, it)
        }

    override fun getPreview(context: Context): String =
        createPreviewOrDescription(
            context,
            context.getString(R.string.scene_binary_switch_toggle_preview)
        )

    /**
     * Passing null clears the duration, which switches the model back to the plain toggle.
     */
    override fun changeDuration(duration: ToggleDuration?) = copy(duration = duration)

    private fun createPreviewOrDescription(
        context: Context,
        stringWithoutDuration: String
    ) = duration?.let {
        // With a duration, the base text, the duration's time string and its after-value string
        // fill one template; without a duration, the base text is returned unchanged.
        context.getString(
            R.string.new_scene_action_time_duration_description,
            stringWithoutDuration,
            it.getTimeString(context),
            it.getValueAfterString(context)
        )
    } ?: stringWithoutDuration
}
