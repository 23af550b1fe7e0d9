package com.fenletor.android.mezzo.scenes.screens.select.device.delegates

import android.os.Parcelable
import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.model.DeviceBundle
import com.fenletor.android.mezzo.scenes.model.SceneBuilder

/**
 * What picking a device, room or group on the device selection leads to.
 */
sealed interface SelectDeviceDelegate : Parcelable {
    val deviceBundle: DeviceBundle
    val sceneBuilder: SceneBuilder

    /**
     * Null when the device offers nothing to pick.
     */
    fun getDeviceDirections(device: SceneDevice): NavDirections?

    fun getRoomGroupDirections(roomGroup: SceneRoomGroup): NavDirections
}
