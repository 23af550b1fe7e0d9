/*
 * Room-or-group actions that resolve against a SceneRoom to build their scene action.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.SceneAction

sealed interface RoomActionModel : RoomGroupActionModel {
    fun getSceneAction(room: SceneRoom): SceneAction
}
