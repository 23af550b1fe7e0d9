/*
 * Models a multilevel switch step inside a scene as one of three immutable variants: turn on at
 * the previous level, turn off, or turn on at a chosen level. Each variant carries a target
 * device, an optional transition duration and an optional delay. Each variant fixes its base level
 * by passing it to the shared private constructor, and the base class exposes that level through
 * value. The model getter turns level, device number, duration and delay into one of three action
 * model types, while getPreview and getDescription turn the same data into localized text. Edits
 * go through changeDuration and changeDelay, which return a data class copy instead of mutating
 * the action, so existing instances keep their settings.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoMultilevelDuration
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayDurationActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDurationActionData
import com.fenletor.android.mezzo.scenes.model.DeviceDelayActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel

import kotlinx.parcelize.Parcelize

/**
 * The constructor is private, so only the nested variants can extend this class; sceneValue is the
 * level each variant hands up (255, 0, or the chosen level).
 */
abstract class MultilevelSwitchSceneAction private constructor(
    private val sceneValue: Int
) : ZWaveAction, DelayDurationAction<MezzoMultilevelDuration>, SceneDeviceState {
    /**
     * Open so that TurnOnAt can expose its own constructor property; TurnOnAt passes the same
     * number to the base constructor, so both sources agree.
     */
    open val value: Int
        get() = sceneValue

    override val model: TypeActionModel
        get() {
            // Copying the interface properties into locals lets the null checks below smart-cast
            // them, which Kotlin does not allow on open or abstract properties.
            val duration = duration
            val delay = delay
            val model: TypeActionModel
            // With both a duration and a delay present, the level is not passed as its own
            // argument but travels inside the general delay via toGeneralDelay(value). The type
            // constant also comes first here, unlike the other constructors.
            if (duration != null && delay != null) {
                val actionData = DeviceDelayDurationActionData(
                    ZWAVE_TYPE,
                    device.number,
                    duration.toGeneralDuration(),
                    delay.toGeneralDelay(value)
                )
                model = DeviceDelayDurationActionModel(actionData)
            } else if (duration != null) {
                val actionData = DeviceDurationActionData(
                    device.number,
                    value,
                    ZWAVE_TYPE,
                    duration.toGeneralDuration()
                )
                model = DeviceDurationActionModel(actionData)
            } else if (delay != null) {
                val actionData = DeviceDelayActionData(
                    device.number,
                    value,
                    ZWAVE_TYPE,
                    delay.toCoreDelay()
                )
                model = DeviceDelayActionModel(actionData)
            } else {
                val actionData = DeviceDurationActionData(
                    device.number,
                    value,
                    ZWAVE_TYPE,
                    GeneralDelayDuration.empty
                )
                model = DeviceDurationActionModel(actionData)
            }
            return model
        }

    /**
     * The description wraps the device name around the variant-specific preview, so the preview
     * logic decides most of the wording.
     */
    override fun getDescription(context: Context): String {
        return context.getString(
            R.string.new_scene_action_scene_room_group_control_description,
            device.name,
            getPreview(context)
        )
    }

    /** Shows a level of 99 as 100. */
    fun Int.replaceIfNinetyNine(): Int {
        // Only exactly 99 changes. For example, 99 becomes 100, while 50 and 100 pass through
        // unchanged. Applied to display values only, never to the level sent in the model.
        return if (this == 99) 0x64 else this
    }

    @Parcelize
    data class TurnOnPrevious internal constructor(
        override val device: ZWaveSceneDevice,
        override val duration: MezzoMultilevelDuration? = null,
        override val delay: MezzoDelay? = null
    ) : MultilevelSwitchSceneAction(255) {
        /**
         * The option label is the same string used by the preview when neither a duration nor a
         * delay is set.
         */
        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_action_multilevel_switch_turn_on_previous)
        }

        /**
         * copy keeps the device and delay and replaces only the duration; passing null clears it.
         */
        override fun changeDuration(duration: MezzoMultilevelDuration?): MultilevelSwitchSceneAction.TurnOnPrevious {
            return copy(duration = duration)
        }

        override fun changeDelay(delay: MezzoDelay?): MultilevelSwitchSceneAction.TurnOnPrevious {
            return copy(delay = delay)
        }

        /**
         * Chooses one of six strings: both settings or duration only each split on whether the
         * duration ends at level 0, while delay only and no settings each have a single string.
         * The base level 255 is never shown.
         */
        override fun getPreview(context: Context): String {
            var preview: String
            if (duration != null && delay != null) {
                // A valueAfter of 0 means the transition ends switched off, so the off wording
                // without a level is used. Otherwise the end level is shown, with 99 displayed as
                // 100.
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_previous_delay_duration_off_preview,
                        duration.getTimeString(context),
                        delay.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_previous_delay_duration_at_preview,
                        duration.getTimeString(context),
                        delay.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (duration != null) {
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_previous_duration_off_preview,
                        duration.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_previous_duration_at_preview,
                        duration.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (delay != null) {
                preview = context.getString(
                    R.string.new_scene_action_multilevel_switch_previous_delay_preview,
                    delay.getTimeString(context)
                )
            } else {
                preview = context.getString(
                    R.string.new_scene_action_multilevel_switch_turn_on_previous
                )
            }
            return preview
        }
    }

    /**
     * Turn Off Action representation in Scene core,
     */
    @Parcelize
    data class Off internal constructor(
        override val device: ZWaveSceneDevice,
        override val duration: MezzoMultilevelDuration? = null,
        override val delay: MezzoDelay? = null
    ) : MultilevelSwitchSceneAction(0) {
        /**
         * The option label doubles as the preview when no duration or delay is set.
         */
        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_action_multilevel_switch_turn_off)
        }

        override fun changeDuration(duration: MezzoMultilevelDuration?): MultilevelSwitchSceneAction.Off {
            return copy(duration = duration)
        }

        override fun changeDelay(delay: MezzoDelay?): MultilevelSwitchSceneAction.Off {
            return copy(delay = delay)
        }

        /**
         * Same six-way choice as TurnOnPrevious but with the off-prefixed strings. The duration's
         * valueAfter can still name a nonzero end level even though the base level is 0.
         */
        override fun getPreview(context: Context): String {
            var preview: String
            if (duration != null && delay != null) {
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_off_delay_duration_off_preview,
                        duration.getTimeString(context),
                        delay.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_off_delay_duration_at_preview,
                        duration.getTimeString(context),
                        delay.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (duration != null) {
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_off_duration_off_preview,
                        duration.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_off_duration_at_preview,
                        duration.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (delay != null) {
                preview = context.getString(
                    R.string.new_scene_action_multilevel_switch_off_delay_preview,
                    delay.getTimeString(context)
                )
            } else {
                preview = context.getString(
                    R.string.new_scene_action_multilevel_switch_turn_off
                )
            }
            return preview
        }
    }

    /**
     * Turn On Action representation in Scene core,
     */
    @Parcelize
    data class TurnOnAt internal constructor(
        override val value: Int,
        override val device: ZWaveSceneDevice,
        override val duration: MezzoMultilevelDuration? = null,
        override val delay: MezzoDelay? = null
    ) : MultilevelSwitchSceneAction(value) {
        /**
         * Unlike the other variants, the level here is a caller-supplied constructor argument
         * rather than a fixed number.
         */
        override fun getOption(context: Context): String {
            return context.getString(R.string.new_scene_action_multilevel_switch_turn_on_at)
        }

        override fun changeDuration(duration: MezzoMultilevelDuration?): MultilevelSwitchSceneAction.TurnOnAt {
            return copy(duration = duration)
        }

        override fun changeDelay(delay: MezzoDelay?): MultilevelSwitchSceneAction.TurnOnAt {
            return copy(delay = delay)
        }

        /**
         * Every branch shows the chosen level, run through replaceIfNinetyNine, except where the
         * level is 0 in the delay-only and no-settings cases. For example, value 99 with a
         * 5-second duration ending at 0 picks the at_duration_off string with level 100.
         */
        override fun getPreview(context: Context): String {
            var preview: String
            if (duration != null && delay != null) {
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_at_delay_duration_off_preview,
                        value.replaceIfNinetyNine(),
                        duration.getTimeString(context),
                        delay.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_scene_multilevel_switch_delay_duration_preview,
                        value.replaceIfNinetyNine(),
                        duration.getTimeString(context),
                        delay.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (duration != null) {
                // The off or at choice here depends on the duration's end level, not on value, so
                // a value of 0 is still printed as a level.
                if (duration.valueAfter == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_at_duration_off_preview,
                        value.replaceIfNinetyNine(),
                        duration.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_scene_multilevel_switch_duration_preview,
                        value.replaceIfNinetyNine(),
                        duration.getTimeString(context),
                        duration.valueAfter.replaceIfNinetyNine()
                    )
                }
            } else if (delay != null) {
                // A level of 0 borrows the Off variant's delay string, so a TurnOnAt at 0 with
                // only a delay previews exactly like Off with that delay.
                if (value == 0) {
                    preview = context.getString(
                        R.string.new_scene_action_multilevel_switch_off_delay_preview,
                        delay.getTimeString(context)
                    )
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_scene_multilevel_switch_delay_preview,
                        value.replaceIfNinetyNine(),
                        delay.getTimeString(context)
                    )
                }
            } else {
                // Likewise a bare level of 0 shows the turn-off label; any other level fills the
                // replaceable turn-on text.
                if (value == 0) {
                    preview = context.getString(R.string.new_scene_action_multilevel_switch_turn_off)
                } else {
                    preview = context.getString(
                        R.string.new_scene_action_scene_turn_on_at_replaceable,
                        value.replaceIfNinetyNine()
                    )
                }
            }
            return preview
        }
    }

    companion object {
        /**
         * Passed as the type argument into every action data object the model getter builds.
         */
        private const val ZWAVE_TYPE: Int = 2
    }
}
