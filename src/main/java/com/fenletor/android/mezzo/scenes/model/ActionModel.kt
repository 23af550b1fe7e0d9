package com.fenletor.android.mezzo.scenes.model

/**
 * An action as it is stored and sent to the hub. Which entity it names is resolved into a
 * SceneAction by SceneDescriptionBuilderImpl.
 */
sealed interface ActionModel
