/*
 * Defines the scene action that switches a Z-Wave binary switch on or off, optionally with a
 * duration, a delay or both. Off and On fix the switch value passed to the base class and supply
 * the localized option and description text. Both pass that text through
 * createPreviewOrDescription, which appends the duration and delay text. The model property builds
 * one of three data shapes, chosen by which of duration and delay are set, and every branch passes
 * ZWAVE_TYPE and the device number. changeDelay and changeDuration return modified copies rather
 * than mutating the action.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.BinarySwitchValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.BinarySwitchDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayDurationActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDurationActionData
import com.fenletor.android.mezzo.scenes.model.DeviceDelayActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import kotlinx.parcelize.Parcelize

sealed class BinarySwitchSceneAction(val value: BinarySwitchValue) :
    ZWaveAction, DelayDurationAction<BinarySwitchDuration>, SceneDeviceState,
    EnumDurationAction {

    companion object {
        /**
         * Type code passed into every data object that model builds.
         */
        private const val ZWAVE_TYPE = 2
    }

    /**
     * Names DelayDurationAction explicitly, so its implementation is used rather than one from the
     * other supertypes.
     */
    override val isDurationVisible: Boolean
        get() = super<DelayDurationAction>.isDurationVisible

    /**
     * Offers every BinarySwitchValue constant as a choice for the value applied after a duration.
     */
    override val durationValues: Array<BinarySwitchValue>
        get() = BinarySwitchValue.values()

    /**
     * Appends the duration and/or delay information to the given text, if set.
     */
    fun createPreviewOrDescription(
        stringWithoutDelayDuration: String,
        context: Context
    ): String {
        // Reads duration and delay into locals once so the null checks below smart-cast; Kotlin
        // cannot smart-cast these overridable properties directly.
        val duration = duration
        val delay = delay
        return when {
            // The format receives four arguments in this order: the base text, the duration time,
            // the delay time, then the value the switch takes after the duration.
            duration != null && delay != null -> context.getString(
                    R.string.new_scene_action_scene_action_delay_duration_description,
                    stringWithoutDelayDuration,
                    duration.getTimeString(context),
                    delay.getTimeString(context),
                    duration.getValueAfterString(context)
            )
            duration != null -> context.getString(
                    R.string.new_scene_action_time_duration_description,
                    stringWithoutDelayDuration,
                    duration.getTimeString(context),
                    duration.getValueAfterString(context)
            )
            // With only a delay there is no after-value to show, so just the delay time is
            // appended.
            delay != null -> context.getString(
                    R.string.scene_action_delay_description,
                    stringWithoutDelayDuration,
                    delay.getTimeString(context)
            )
            else -> stringWithoutDelayDuration
        }
    }

    /**
     * Maps the action to a transport model; which of duration and delay are non-null decides the
     * model class and how the value code is packed.
     */
    override val model: TypeActionModel
        get() {
            val duration = duration
            val delay = delay
            return when {
                // With both set, the type code comes first and the switch value's code travels
                // inside the converted delay rather than as its own argument.
                duration != null && delay != null -> {
                    var number = device.number

                    DeviceDelayDurationActionModel(
                            DeviceDelayDurationActionData(
                                    ZWAVE_TYPE,
                                    number,
                                    duration.toCoreModel(),
                                    delay.toGeneralDelay(value.uniqueCode)
                            )
                    )
                }
                // Duration only: the argument order is number, value code, type, and the duration
                // is converted with toGeneralDuration.
                duration != null -> {

                    val number = device.number

                    DeviceDurationActionModel(
                            DeviceDurationActionData(
                                    number,
                                    value.uniqueCode,
                                    ZWAVE_TYPE,
                                    duration.toGeneralDuration()
                            )
                    )
                }
                // Delay only: same argument order as the duration case, but with the delay
                // converted by toCoreDelay.
                delay != null -> {

                    val number = device.number

                    DeviceDelayActionModel(
                            DeviceDelayActionData(
                                    number,
                                    value.uniqueCode,
                                    ZWAVE_TYPE,
                                    delay.toCoreDelay()
                            )
                    )
                }
                else -> {

                    // With neither set, a plain on/off still uses the duration model shape,
                    // carrying an empty duration built from the value code.
                    val number = device.number

                    DeviceDurationActionModel(
                            DeviceDurationActionData(
                                    number,
                                    value.uniqueCode,
                                    ZWAVE_TYPE,
                                    GeneralDelayDuration.getEmpty(value.uniqueCode)
                            )
                    )
                }
            }
        }

    /**
     * Forwards to DelayDurationAction's default behaviour, named explicitly to pick that
     * supertype's implementation.
     */
    override fun getPreviewOrDescription(context: Context, text: String): String {
        return super<DelayDurationAction>.getPreviewOrDescription(context, text)
    }

    /**
     * The preview is the short option text plus any duration and delay suffix, for example "turn
     * off" followed by the delay text when only a delay is set.
     */
    override fun getPreview(context: Context): String =
            createPreviewOrDescription(getOption(context), context)

    /**
     * Fixes the switch value to OFF; duration and delay default to null, so a bare Off(device) is
     * an immediate switch-off.
     */
    @Parcelize
    data class Off(
        override val device: ZWaveSceneDevice,
        override val duration: BinarySwitchDuration? = null,
        override val delay: MezzoDelay? = null
    ) :
        BinarySwitchSceneAction(BinarySwitchValue.OFF) {
        override fun getOption(context: Context): String =
                context.getString(R.string.scene_binary_switch_turn_off_preview)

        // Inserts the device name first, then appends duration and delay text the same way as the
        // preview.
        override fun getDescription(context: Context): String {
            val result = context.getString(
                    R.string.new_scene_action_scene_binary_switch_turn_off_description,
                    device.name
            )
            return createPreviewOrDescription(result, context)
        }

        // The copy keeps the device and duration; passing null removes the delay.
        override fun changeDelay(delay: MezzoDelay?): Off {
            return copy(delay = delay)
        }

        override fun changeDuration(duration: BinarySwitchDuration?): Off {
            return copy(duration = duration)
        }
    }

    /**
     * Same structure as Off, but with ON as the switch value and the turn-on strings.
     */
    @Parcelize
    data class On(
        override val device: ZWaveSceneDevice,
        override val duration: BinarySwitchDuration? = null,
        override val delay: MezzoDelay? = null
    ) :
        BinarySwitchSceneAction(BinarySwitchValue.ON) {
        override fun getOption(context: Context): String =
                context.getString(R.string.scene_binary_switch_turn_on_preview)

        override fun getDescription(context: Context): String {
            val result = context.getString(
                    R.string.new_scene_action_scene_binary_switch_turn_on_description,
                    device.name
            )
            return createPreviewOrDescription(result, context)
        }

        override fun changeDelay(delay: MezzoDelay?): On {
            return copy(delay = delay)
        }

        override fun changeDuration(duration: BinarySwitchDuration?): On {
            return copy(duration = duration)
        }
    }
}
