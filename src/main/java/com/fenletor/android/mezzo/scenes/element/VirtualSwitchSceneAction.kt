/*
 * Models a scene action that sets a numbered virtual switch to on, off or toggle, with an optional
 * delay and duration. The three data classes differ only in the switch value and string resources
 * they report. The shared interface turns their fields into a core ActionModel and into localized
 * text. The model getter builds a plain value model when neither delay nor duration is set;
 * otherwise it builds a delay-duration model. The change methods return copies, so an action
 * instance is never modified in place.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import androidx.annotation.StringRes

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.VirtualSwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.action.mezzo.VirtualSwitchDuration
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData
import com.fenletor.android.mezzo.scenes.element.data.VirtualSwitchDelayDurationActionData
import com.fenletor.android.mezzo.scenes.model.ActionModel
import com.fenletor.android.mezzo.scenes.model.VirtualSwitchActionModel
import com.fenletor.android.mezzo.scenes.model.VirtualSwitchDelayDurationActionModel
import kotlinx.parcelize.Parcelize

interface VirtualSwitchSceneAction : HealthySceneAction,
        DelayDurationAction<VirtualSwitchDuration>,
        SceneDeviceState, EnumDurationAction {

    /**
     * Offers every VirtualSwitchValue constant as a duration choice, in enum declaration order.
     */
    override val durationValues: Array<VirtualSwitchValue>
        get() = VirtualSwitchValue.values()

    override val model: ActionModel get() {
        // Copying the interface properties into locals lets the compiler smart-cast them to
        // non-null in the branches below.
        val duration = duration
        val delay = delay
        // Both-set is checked first; for example, a delay with a null duration falls to the second
        // branch, and getDelayDurationData fills in an empty duration.
        return when {
            delay != null && duration != null -> getDelayDurationData(duration, delay)
            delay != null -> getDelayDurationData(delay = delay)
            duration != null -> getDelayDurationData(duration = duration)
            else -> VirtualSwitchActionModel(NumberValueData(number, value.uniqueCode))
        }
    }

    /**
     * Unlike getPreview, the option label skips getPreviewOrDescription and returns the bare
     * preview string.
     */
    override fun getOption(context: Context): String {
        return context.getString(preview)
    }

    override fun getPreview(context: Context): String {
        return getPreviewOrDescription(context, context.getString(preview))
    }

    /**
     * The description resource is formatted with the switch number as its argument before
     * getPreviewOrDescription receives it.
     */
    override fun getDescription(context: Context): String {
        return getPreviewOrDescription(context, context.getString(description, number))
    }

    // Missing duration or delay falls back to an empty GeneralDelayDuration
    private fun getDelayDurationData(
        duration: VirtualSwitchDuration? = null,
        delay: MezzoDelay? = null
    ): VirtualSwitchDelayDurationActionModel {
        // The delay, whether given or empty, is built with the switch value's unique code, while
        // the empty duration fallback takes no code.
        val durationData = duration?.toCoreModel() ?: GeneralDelayDuration.getEmpty()
        val delayData =
            delay?.toGeneralDelay(value.uniqueCode) ?: GeneralDelayDuration.getEmpty(value.uniqueCode)

        return VirtualSwitchDelayDurationActionModel(
            VirtualSwitchDelayDurationActionData(number, durationData, delayData)
        )
    }

    /**
     * The value's uniqueCode is what goes into both model shapes, and number identifies the switch
     * in every model and in the description text.
     */
    val value: VirtualSwitchValue
    val number: Int
    /**
     * preview and description are string resource ids that are resolved through context.getString.
     */
    @get:StringRes
    val preview: Int
    @get:StringRes
    val description: Int

    /**
     * Turns the switch off; the delay and duration default to null, so a new instance maps to the
     * plain VirtualSwitchActionModel.
     */
    @Parcelize
    data class Off(
        override val number: Int,
        override val delay: MezzoDelay? = null,
        override val duration: VirtualSwitchDuration? = null
    ) : VirtualSwitchSceneAction {

        override val value: VirtualSwitchValue
            get() = VirtualSwitchValue.OFF

        override val preview: Int
            get() = R.string.new_scene_action_action_state_turn_off

        override val description: Int
            get() = R.string.new_scene_action_scene_virtual_switch_action_description_off

        /**
         * copy keeps number and duration, so setting a delay never clears a duration that was
         * already chosen.
         */
        override fun changeDelay(delay: MezzoDelay?): DelayAction {
            return copy(delay = delay)
        }

        override fun changeDuration(duration: VirtualSwitchDuration?): DurationAction<VirtualSwitchDuration> {
            return copy(duration = duration)
        }
    }

    @Parcelize
    data class On(
        override val number: Int,
        override val delay: MezzoDelay? = null,
        override val duration: VirtualSwitchDuration? = null
    ) : VirtualSwitchSceneAction {

        override val value: VirtualSwitchValue
            get() = VirtualSwitchValue.ON

        override val preview: Int
            get() = R.string.new_scene_action_action_state_turn_on

        override val description: Int
            get() = R.string.new_scene_action_scene_virtual_switch_action_description_on

        /**
         * Same copy rule as Off: only the delay changes.
         */
        override fun changeDelay(delay: MezzoDelay?): DelayAction {
            return copy(delay = delay)
        }

        override fun changeDuration(duration: VirtualSwitchDuration?): DurationAction<VirtualSwitchDuration> {
            return copy(duration = duration)
        }
    }

    @Parcelize
    data class Toggle(
        override val number: Int,
        override val delay: MezzoDelay? = null,
        override val duration: VirtualSwitchDuration? = null
    ) : VirtualSwitchSceneAction {

        override val value: VirtualSwitchValue
            get() = VirtualSwitchValue.TOGGLE

        override val preview: Int
            get() = R.string.new_scene_action_action_state_toggle

        override val description: Int
            get() = R.string.new_scene_action_scene_virtual_switch_action_description_toggle

        override fun changeDelay(delay: MezzoDelay?): DelayAction {
            return copy(delay = delay)
        }

        /**
         * copy keeps number and delay; only the duration is replaced.
         */
        override fun changeDuration(duration: VirtualSwitchDuration?): DurationAction<VirtualSwitchDuration> {
            return copy(duration = duration)
        }
    }

    companion object {
        /**
         * Returns one action per switch value for the given switch, in On, Off, Toggle order, each
         * without a delay or duration.
         */
        fun getActions(number: Int): List<VirtualSwitchSceneAction> {
            return listOf(
                On(number),
                Off(number),
                Toggle(number)
            )
        }
    }
}
