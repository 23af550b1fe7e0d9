/*
 * Base for healthy actions aimed at a whole room or group.
 */
package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup

abstract class RoomGroupSceneAction : HealthySceneAction {
    abstract val roomGroup: SceneRoomGroup
}
