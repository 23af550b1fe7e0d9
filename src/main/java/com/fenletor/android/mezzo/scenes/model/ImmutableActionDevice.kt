package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.SceneAction

/**
 * An action that names no stored entity; null when it cannot be shown (broken).
 */
sealed interface ImmutableActionDevice : ActionModel {
    val sceneAction: SceneAction?
}
