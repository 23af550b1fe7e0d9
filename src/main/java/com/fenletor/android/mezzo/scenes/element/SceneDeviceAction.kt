package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.devices.ActionDevice

/**
 * An action on a virtual device of the hub (its lights).
 */
interface SceneDeviceAction : HealthySceneAction {
    val device: ActionDevice
}
