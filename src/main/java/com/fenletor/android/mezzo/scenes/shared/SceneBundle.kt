package com.fenletor.android.mezzo.scenes.shared

import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.devices.GeofenceSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.devices.timers.SceneTimer
import kotlinx.parcelize.Parcelize

/**
 * Everything of the current hub a scene can refer to, handed to the scene editor.
 */
@Parcelize
data class SceneBundle(
    val zWaves: List<ZWaveSceneDevice>,
    val rooms: List<SceneRoom>,
    val groups: List<SceneGroup>,
    val deviceScenes: List<SharedSceneEntity>,
    val geofences: List<GeofenceSceneEntity>,
    val users: List<SharedSceneEntity>,
    val timers: List<SceneTimer>,
    val retriggeringTimers: List<Int>,
    val twrDevices: List<WirelessSceneDevice>,
    val virtualSwitches: List<Int>
) : Parcelable
