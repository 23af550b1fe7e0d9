package com.fenletor.android.mezzo.scenes.element

import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup

/**
 * A condition on the state of a whole room or group.
 */
abstract class RoomGroupCondition : ClickableStatefulSceneCondition {
    abstract val roomGroup: SceneRoomGroup
}
