/*
 * Models each row type of the device list as a sealed hierarchy: hub-level rows, TWR rows, Z-Wave
 * device rows and Z-Wave endpoint rows. Switchable rows carry value, a pending nextValue and
 * isProgress. The view holders use these to show the requested state and lock input while a change
 * is in flight. Rows are data classes and compare by all their fields, which the list diffing uses
 * to decide whether a row's content changed.
 */
package com.fenletor.android.mezzo.devicesList.model

import androidx.annotation.DrawableRes
import com.fenletor.android.mezzo.devicesList.model.value.BinarySwitchValue
import com.fenletor.android.mezzo.devicesList.model.value.DoorLockValue
import com.fenletor.android.mezzo.devicesList.model.value.MezzoLightValue
import com.fenletor.android.mezzo.devicesList.model.value.TwrSensorValue
import com.fenletor.android.mezzo.devicesList.model.value.ZWaveSensorValue
import com.fenletor.android.mezzo.utils.devices.LocalDateTimeDiff

/**
 * One row of the My Devices list. modelId is the database id of the device the row shows.
 */
sealed class DeviceState {
    /**
     * The diffing pairs this with the row's class, so rows of different classes with the same id
     * are still distinct items.
     */
    abstract val modelId: Long
    abstract val name: String
    @get:DrawableRes
    abstract val icon: Int
}

/** Placeholder row shown while device states sync. */
data class Skeleton(override val modelId: Long) : DeviceState() {
    /**
     * Skeleton rows have no name or icon. 0 is not a valid drawable resource id.
     */
    override val name: String get() = ""
    override val icon: Int get() = 0
}

data class VirtualSwitches(override val modelId: Long, override val name: String, override val icon: Int) : DeviceState()

data class MezzoLight(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: MezzoLightValue
) : DeviceState()

sealed class TwrDeviceState : DeviceState()

data class SimpleTwr(override val modelId: Long, override val name: String, override val icon: Int) : TwrDeviceState()

data class DoorWindowTwrSensor(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: TwrSensorValue
) : TwrDeviceState()

data class MotionTwrSensor(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: TwrSensorValue
) : TwrDeviceState()

/**
 * Only Z-Wave device rows carry isInterviewed and isColourSwitch. Endpoint rows do not extend this
 * class, so the switch holder gives them no info dialog.
 */
sealed class ZWaveDeviceState : DeviceState() {
    abstract val isInterviewed: Boolean
    abstract val isColourSwitch: Boolean
}

data class SimpleZWave(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    override val isInterviewed: Boolean,
    override val isColourSwitch: Boolean
) : ZWaveDeviceState()

data class BinarySwitchZWave(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: BinarySwitchValue,
    val isProgress: Boolean,
    val nextValue: BinarySwitchValue?,
    override val isInterviewed: Boolean,
    override val isColourSwitch: Boolean
) : ZWaveDeviceState()

/**
 * value is the device level. The dimmer holder sends at most 99 and shows 99 as 100.
 */
data class Dimmer(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: Int,
    val isProgress: Boolean,
    val nextValue: Int?,
    override val isInterviewed: Boolean,
    override val isColourSwitch: Boolean
) : ZWaveDeviceState()

/**
 * A null nextValue means no change is pending, and the shown state falls back to value.
 */
data class DoorLock(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: DoorLockValue,
    val isProgress: Boolean,
    val nextValue: DoorLockValue?,
    override val isInterviewed: Boolean,
    override val isColourSwitch: Boolean
) : ZWaveDeviceState()

data class SensorZWave(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: ZWaveSensorValue,
    val eventTime: LocalDateTimeDiff,
    override val isInterviewed: Boolean,
    override val isColourSwitch: Boolean
) : ZWaveDeviceState()

sealed class ZWaveSubDeviceState : DeviceState()

data class SimpleZWaveSubDevice(override val modelId: Long, override val name: String, override val icon: Int) :
    ZWaveSubDeviceState()

/**
 * Has the same switch fields as BinarySwitchZWave, in a different order, but no interview or
 * colour flags.
 */
data class BinarySwitchZWaveSubDevice(
    override val modelId: Long,
    override val name: String,
    override val icon: Int,
    val value: BinarySwitchValue,
    val nextValue: BinarySwitchValue?,
    val isProgress: Boolean
) : ZWaveSubDeviceState()
