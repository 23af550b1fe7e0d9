package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice

/**
 * Marks a scene action that targets a single Z-Wave device and exposes that device.
 */
interface ZWaveAction : HealthySceneAction {
    val device: ZWaveSceneDevice
}
