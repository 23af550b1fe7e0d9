/*
 * Scene actions that lock or unlock a Z-Wave door lock, each with an optional duration and delay.
 * Lock and Unlock differ only in the DoorLockValue they pass to the base class and in their string
 * resources. The base class turns that value, the device number and whichever of duration and
 * delay are set into a model object. It also wraps a base sentence with time text to build the
 * preview and the description. changeDelay and changeDuration return copies through the data class
 * copy, so an existing action is never changed in place.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.DoorLockValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.DoorLockDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDelayDurationActionData
import com.fenletor.android.mezzo.scenes.element.data.DeviceDurationActionData
import com.fenletor.android.mezzo.scenes.model.DeviceDelayActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDelayDurationActionModel
import com.fenletor.android.mezzo.scenes.model.DeviceDurationActionModel
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import kotlinx.parcelize.Parcelize

sealed class DoorLockSceneAction(val value: DoorLockValue) :
    ZWaveAction, DelayDurationAction<DoorLockDuration>, SceneDeviceState, EnumDurationAction {

    companion object {
        /**
         * Passed as the type field of every data object built in model, whichever branch is taken.
         */
        private const val ZWAVE_TYPE = 2
    }

    /**
     * Lists every DoorLockValue as a duration choice; Java enum values() returns a new array on
     * each call.
     */
    override val durationValues: Array<DoorLockValue>
        get() = DoorLockValue.values()

    /**
     * Branch order matters: the case with both set is checked first, so it is not caught by the
     * single-field cases. For example, a duration with no delay gives DeviceDurationActionModel.
     * With neither set, a DeviceDurationActionModel is still produced, holding an empty duration
     * built from the value's code.
     */
    override val model: TypeActionModel
        get() = when {
            // The !! is needed because duration and delay are abstract properties, which Kotlin
            // will not smart-cast after the null check. In this branch the value code goes only
            // into the converted delay, not straight into the data object.
            duration != null && delay != null -> DeviceDelayDurationActionModel(
                DeviceDelayDurationActionData(
                    ZWAVE_TYPE,
                    device.number,
                    duration!!.toCoreModel(),
                    delay!!.toGeneralDelay(value.uniqueCode)
                )
            )
            duration != null -> DeviceDurationActionModel(
                DeviceDurationActionData(
                    device.number,
                    value.uniqueCode,
                    ZWAVE_TYPE,
                    duration!!.toGeneralDuration()
                )
            )
            delay != null -> DeviceDelayActionModel(
                DeviceDelayActionData(
                    device.number,
                    value.uniqueCode,
                    ZWAVE_TYPE,
                    delay!!.toCoreDelay()
                )
            )
            else -> DeviceDurationActionModel(
                DeviceDurationActionData(
                    device.number,
                    value.uniqueCode,
                    ZWAVE_TYPE,
                    GeneralDelayDuration.getEmpty(value.uniqueCode)
                )
            )
        }

    /**
     * The preview is the short option label plus any duration and delay text.
     */
    override fun getPreview(context: Context): String =
        createPreviewOrDescription(getOption(context), context)

    /**
     * Uses the same branch order as model. With both set, the format gets the base text, then the
     * duration time, the delay time and the after-duration value text. With neither set, the base
     * text comes back unchanged.
     */
    fun createPreviewOrDescription(stringWithoutDelayDuration: String, context: Context): String =
        when {
            duration != null && delay != null -> context.getString(
                R.string.new_scene_action_scene_action_delay_duration_description,
                stringWithoutDelayDuration,
                duration!!.getTimeString(context),
                delay!!.getTimeString(context),
                duration!!.getValueAfterString(context)
            )
            duration != null -> context.getString(
                R.string.new_scene_action_time_duration_description,
                stringWithoutDelayDuration,
                duration!!.getTimeString(context),
                duration!!.getValueAfterString(context)
            )
            delay != null -> context.getString(
                R.string.scene_action_delay_description,
                stringWithoutDelayDuration,
                delay!!.getTimeString(context)
            )
            else -> stringWithoutDelayDuration
        }

    @Parcelize
    data class Lock(
        override val device: ZWaveSceneDevice,
        override val duration: DoorLockDuration? = null,
        override val delay: MezzoDelay? = null
    ) : DoorLockSceneAction(DoorLockValue.LOCK) {
        /**
         * Keeps device and duration; passing null removes the delay.
         */
        override fun changeDelay(delay: MezzoDelay?) =
            copy(delay = delay)

        override fun getOption(context: Context): String =
            context.getString(R.string.scene_door_lock_lock_option)

        override fun changeDuration(duration: DoorLockDuration?) =
            copy(duration = duration)

        /**
         * Unlike the preview, the description names the device before the delay and duration text
         * is added.
         */
        override fun getDescription(context: Context): String =
            createPreviewOrDescription(
                context.getString(R.string.new_scene_action_scene_door_lock_lock_description, device.name),
                context
            )
    }

    /**
     * Mirrors Lock; only the DoorLockValue and the string resources differ.
     */
    @Parcelize
    data class Unlock(
        override val device: ZWaveSceneDevice,
        override val duration: DoorLockDuration? = null,
        override val delay: MezzoDelay? = null
    ) : DoorLockSceneAction(DoorLockValue.UNLOCK) {
        override fun changeDelay(delay: MezzoDelay?) =
            copy(delay = delay)

        override fun getOption(context: Context): String =
            context.getString(R.string.scene_door_lock_unlock_option)

        override fun changeDuration(duration: DoorLockDuration?) =
            copy(duration = duration)

        override fun getDescription(context: Context): String =
            createPreviewOrDescription(
                context.getString(R.string.new_scene_action_scene_door_lock_unlock_description, device.name),
                context
            )
    }
}
