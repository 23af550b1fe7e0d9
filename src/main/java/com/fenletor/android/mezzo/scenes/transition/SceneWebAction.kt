package com.fenletor.android.mezzo.scenes.transition

import com.fenletor.android.mezzo.scenes.devices.SharedSceneEntity
import com.fenletor.android.mezzo.scenes.element.action.data.WebActionFullType

/**
 * A stored web action with the users it goes to.
 */
data class SceneWebAction(
    val number: Int,
    val type: WebActionFullType,
    val users: List<SharedSceneEntity>,
    val text: String
)
