package com.fenletor.android.mezzo.scenes.devices

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.model.CentralSceneButton
import com.fenletor.android.mezzo.scenes.model.SceneMultilevelSensor
import com.fenletor.android.mezzo.scenes.model.SceneNotification
import kotlinx.parcelize.Parcelize

/**
 * What a Z-Wave device can do in a scene. Those that can be commanded are action capabilities;
 * all of them can be conditions.
 */
sealed class Capability(val isActionCapability: Boolean) : Parcelable {

    @Parcelize
    data class MultilevelSensor(val sensors: List<SceneMultilevelSensor>) : Capability(false)

    /** sensors is null for binary sensors of version 1, which report no types. */
    @Parcelize
    data class BinarySensor(val sensors: List<Int>?) : Capability(false)

    @Parcelize
    data object BinarySwitch : Capability(true)

    @Parcelize
    data object Multichannel : Capability(false)

    @Parcelize
    data object MultilevelSwitch : Capability(true)

    @Parcelize
    data object ColorSwitch : Capability(true)

    @Parcelize
    data object DoorLock : Capability(true)

    @Parcelize
    data class CentralScene(val buttons: List<CentralSceneButton>) : Capability(false)

    @Parcelize
    data class NotificationSensor(val notifications: List<SceneNotification>) : Capability(false)
}
