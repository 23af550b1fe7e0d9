/*
 * Models the four light actions a scene can apply to the Mezzo lights device: off, and on at high,
 * medium or low. Each variant stores only an optional duration. The shared base turns the
 * variant's string resource into option and preview text, and converts the duration to the core
 * form used by the variant's action model. Variants are immutable data classes, so changing the
 * duration yields a copy, and they are Parcelable so they can be passed through a Bundle.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcelable

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.MezzoLightsDevice
import com.fenletor.android.mezzo.scenes.element.action.ActionDurationValue
import com.fenletor.android.mezzo.scenes.element.action.data.DurationValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoActionDurationValue
import com.fenletor.android.mezzo.scenes.model.MezzoLightsActionModel
import kotlinx.parcelize.Parcelize

sealed class MezzoLightsSceneAction : SceneDeviceAction, SceneDeviceState,
    DurationAction<MezzoActionDurationValue>, EnumDurationAction {

    /**
     * More than one supertype supplies isDurationVisible, so the override must name
     * DurationAction's default explicitly to pick it.
     */
    override val isDurationVisible get() = super<DurationAction>.isDurationVisible
    override val durationValues get() = DurationValue.values()
    override val device get() = MezzoLightsDevice
    override fun getOption(context: Context) = context.getString(option)
    /**
     * With no duration the preview is the bare option text; otherwise the option, time and
     * after-value strings are filled into one format string.
     */
    override fun getPreview(context: Context) = duration.let { duration ->
        val optionText = context.getString(option)

        if (duration == null) {
            optionText

        } else {
            context.getString(
                R.string.new_scene_action_time_duration_description,
                optionText,
                duration.getTimeString(context),
                duration.getValueAfterString(context)
            )
        }
    }
    override fun getDescription(context: Context) = context.getString(
        R.string.new_scene_action_scene_mezzo_lights_description_replaceable,
        getPreview(context)
    )

    /**
     * A missing duration becomes ActionDurationValue.absent rather than null, so every model
     * constructor receives a non-null value.
     */
    protected val coreDuration: ActionDurationValue
        get() = duration?.toCoreModel() ?: ActionDurationValue.absent

    abstract val option: Int

    abstract override val duration: MezzoActionDurationValue?

    @Parcelize
    data class Off(override val duration: MezzoActionDurationValue?) : MezzoLightsSceneAction(),
        Parcelable {
        override val option get() = R.string.new_scene_action_action_state_turn_off
        override val model get() = MezzoLightsActionModel.Off(coreDuration)

        // copy keeps the variant and replaces only the duration; passing null clears it.
        override fun changeDuration(duration: MezzoActionDurationValue?) = copy(duration = duration)
    }

    @Parcelize
    data class OnHigh(override val duration: MezzoActionDurationValue?) : MezzoLightsSceneAction(),
        Parcelable {
        override val option get() = R.string.new_scene_action_action_mezzo_light_state_turn_on_high
        override val model get() = MezzoLightsActionModel.OnHigh(coreDuration)

        override fun changeDuration(duration: MezzoActionDurationValue?) = copy(duration = duration)
    }

    @Parcelize
    data class OnMedium(override val duration: MezzoActionDurationValue?) : MezzoLightsSceneAction(),
        Parcelable {
        override val option get() = R.string.new_scene_action_action_mezzo_light_state_turn_on_medium
        override val model get() = MezzoLightsActionModel.OnMedium(coreDuration)

        override fun changeDuration(duration: MezzoActionDurationValue?) = copy(duration = duration)
    }

    @Parcelize
    data class OnLow(override val duration: MezzoActionDurationValue?) : MezzoLightsSceneAction(),
        Parcelable {
        override val option get() = R.string.new_scene_action_action_mezzo_light_state_turn_on_low
        override val model get() = MezzoLightsActionModel.OnLow(coreDuration)

        override fun changeDuration(duration: MezzoActionDurationValue?) = copy(duration = duration)
    }
}
