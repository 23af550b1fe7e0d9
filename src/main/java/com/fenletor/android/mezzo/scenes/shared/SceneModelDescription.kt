package com.fenletor.android.mezzo.scenes.shared

import android.text.Spanned
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.SceneCondition

/**
 * A stored scene resolved against the current devices: its text (null when the scene is not
 * valid), its elements, and whether some of them are broken or were made outside the app.
 */
data class SceneModelDescription(
    val description: Spanned?,
    val conditions: List<SceneCondition>,
    val actions: List<SceneAction>,
    val isConditionBroken: Boolean,
    val isActionBrokenOrFalse: Boolean,
    val isConditionSystem: Boolean,
    val isActionSystemOrFalse: Boolean
)
