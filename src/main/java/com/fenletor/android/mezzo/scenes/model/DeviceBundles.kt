package com.fenletor.android.mezzo.scenes.model

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * The devices offered by the device selection, for a condition (with its operand) or an action.
 */
sealed interface DeviceBundle : Parcelable {
    val devices: List<SceneDevice>
}

@Parcelize
data class ConditionDeviceBundle(override val devices: List<SceneDevice>, val operand: Operand) : DeviceBundle

@Parcelize
data class ActionDeviceBundle(override val devices: List<SceneDevice>) : DeviceBundle
