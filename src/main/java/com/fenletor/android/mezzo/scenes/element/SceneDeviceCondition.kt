package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.devices.SceneDevice

/**
 * A condition on the state of one device.
 */
sealed interface SceneDeviceCondition : StatefulSceneCondition {
    val device: SceneDevice
}
