/*
 * Turns stored Z-Wave device actions into scene actions for a resolved device. Each model exposes
 * data.number so the caller can look up the device first, then calls getSceneAction with it. The
 * switch and lock models route their value, duration and delay through getDeviceSceneAction, which
 * tries a lock, then a binary switch, then a multilevel switch by the device's capabilities.
 * Toggle and colour models build their scene actions directly.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.GeneralDelayDuration
import com.fenletor.android.mezzo.scenes.element.action.data.BinarySwitchValue
import com.fenletor.android.mezzo.scenes.element.action.data.DoorLockValue
import com.fenletor.android.mezzo.scenes.element.action.mezzo.BinarySwitchDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.DoorLockDuration
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoDelay
import com.fenletor.android.mezzo.scenes.element.action.mezzo.MezzoMultilevelDuration
import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.*

/**
 * Builds the Z-Wave switch, dimmer or lock action that sets value now, value after the duration
 * (null: none) and waits the delay first (null: none). A value the device cannot take gives a
 * broken action.
 */
internal fun getDeviceSceneAction(
    device: ZWaveSceneDevice,
    value: Int,
    duration: GeneralDelayDuration?,
    delay: MezzoDelay?
): SceneAction {
    val capabilities = device.capabilities
    // An empty duration counts as none, so no after-state is built from it.
    val time = duration?.takeIf { !it.isEmpty }
    return when {
        // The lock branch is taken only when the value is a known lock code; any other value falls
        // through to the switch branches.
        capabilities.contains(Capability.DoorLock) && DoorLockValue.getBy(value) != null -> {
            // A duration whose valueAfter is not a lock code is dropped, and the lock action gets
            // no after-state.
            val after = time?.let { t ->
                DoorLockValue.getBy(t.valueAfter)?.let { DoorLockDuration(t.day, t.hour, t.minute, t.second, it) }
            }
            // Any lock code other than LOCK unlocks.
            if (value == DoorLockValue.LOCK.uniqueCode) DoorLockSceneAction.Lock(device, after, delay)
            else DoorLockSceneAction.Unlock(device, after, delay)
        }
        // On a device that is also multilevel, any value above 1 skips this branch even if it is a
        // binary code. On such a device only values of 1 or less can become binary actions.
        capabilities.contains(Capability.BinarySwitch) && BinarySwitchValue.getBy(value) != null &&
                !(capabilities.contains(Capability.MultilevelSwitch) && value > 1) -> {
            // As for locks, an after-value that is not a binary code drops the after-state.
            val after = time?.let { t ->
                BinarySwitchValue.getBy(t.valueAfter)?.let { BinarySwitchDuration(t.day, t.hour, t.minute, t.second, it) }
            }
            // Any binary code other than ON turns the switch off.
            if (value == BinarySwitchValue.ON.uniqueCode) BinarySwitchSceneAction.On(device, after, delay)
            else BinarySwitchSceneAction.Off(device, after, delay)
        }
        // Takes whatever value is left when the device is multilevel. The after-value is passed
        // through unchecked.
        capabilities.contains(Capability.MultilevelSwitch) -> {
            val after = time?.let { MezzoMultilevelDuration(it.day, it.hour, it.minute, it.second, it.valueAfter) }
            // 255 restores the previous level and 0 turns the switch off. Every other value,
            // out-of-range ones included, becomes a level, so 50 gives TurnOnAt(50).
            when (value) {
                255 -> MultilevelSwitchSceneAction.TurnOnPrevious(device, after, delay)
                0 -> MultilevelSwitchSceneAction.Off(device, after, delay)
                else -> MultilevelSwitchSceneAction.TurnOnAt(value, device, after, delay)
            }
        }
        else -> BrokenSceneAction
    }
}

/**
 * Sets the device's value with an optional duration and no delay.
 */
class DeviceDurationActionModel(
    override val data: DeviceDurationActionData
) : TypeActionModel(ActionType.DEVICE_DURATION), TypeActionModel.ZWaveDevice {
    /**
     * The number of the device the caller looks up before calling getSceneAction.
     */
    override val number: Int get() = data.number

    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction =
        getDeviceSceneAction(device, data.value, data.duration, null)
}

/**
 * Sets the value after a delay, with no duration.
 */
class DeviceDelayActionModel(
    override val data: DeviceDelayActionData
) : TypeActionModel(ActionType.DEVICE_DELAY), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction =
        getDeviceSceneAction(device, data.value, null, data.delay.toMezzoDelay())
}

/**
 * The value set now travels inside the delay.
 */
class DeviceDelayDurationActionModel(
    override val data: DeviceDelayDurationActionData
) : TypeActionModel(ActionType.DEVICE_DELAY_DURATION), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    /**
     * data.duration still passes through getDeviceSceneAction, so an empty one gives no
     * after-state.
     */
    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction =
        getDeviceSceneAction(device, data.delay.valueAfter, data.duration, data.delay.toMezzoDelay())
}

/**
 * Toggles the device with no duration. The device's capabilities are not checked.
 */
class ToggleZWaveActionModel(
    override val data: NumberData
) : TypeActionModel(ActionType.ZWAVE_TOGGLE), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction = ZWaveToggleSceneAction(device)
}

class ToggleZWaveWithDurationActionModel(
    override val data: NumberDurationActionData
) : TypeActionModel(ActionType.ZWAVE_TOGGLE_DURATION), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    /**
     * A duration that toMezzoDuration turns into null gives a toggle with no duration.
     */
    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction = ZWaveToggleSceneAction(
        device,
        data.duration.toMezzoDuration()?.let {
            com.fenletor.android.mezzo.scenes.element.action.mezzo.ToggleDuration(it.day, it.hour, it.minute, it.second)
        }
    )
}

/**
 * Sets a colour on a colour switch, with no duration or delay.
 */
class ZWaveColorActionModel(
    override val data: ColourChannelActionData
) : TypeActionModel(ActionType.ZWAVE_COLOR), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction =
        ColorSwitchSceneAction(data.colours.toMezzoColour(), device)
}

class ZWaveColorDurationActionModel(
    override val data: DurationColourChannelActionData
) : TypeActionModel(ActionType.ZWAVE_COLOR_DURATION), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    /**
     * coloursBefore is set now and coloursAfter is set once the stored duration ends.
     */
    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction = ColorSwitchSceneAction(
        data.coloursBefore.toMezzoColour(),
        device,
        data.duration.toMezzoChannelDuration(data.coloursAfter.toMezzoColour())
    )
}

class ZWaveColorDelayDurationActionModel(
    override val data: DelayDurationColourChannelActionData
) : TypeActionModel(ActionType.ZWAVE_COLOR_DELAY_DURATION), TypeActionModel.ZWaveDevice {
    override val number: Int get() = data.number

    /**
     * Without colourAfter there is no after-state, even when a duration is stored. The delay is
     * always passed.
     */
    override fun getSceneAction(device: ZWaveSceneDevice): SceneAction = ColorSwitchSceneAction(
        data.colourBefore.toMezzoColour(),
        device,
        data.colourAfter?.let { data.duration.toMezzoChannelDuration(it.toMezzoColour()) },
        data.delay.toMezzoDelay()
    )
}
