/*
 * Room-or-group actions that resolve against a SceneGroup to build their scene action.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.SceneAction

sealed interface GroupActionModel : RoomGroupActionModel {
    fun getSceneAction(group: SceneGroup): SceneAction
}
