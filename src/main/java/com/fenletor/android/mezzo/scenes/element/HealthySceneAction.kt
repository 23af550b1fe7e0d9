package com.fenletor.android.mezzo.scenes.element

/**
 * An action whose device, room, timer or web action still exists, so it can be edited.
 */
sealed interface HealthySceneAction : SceneAction
