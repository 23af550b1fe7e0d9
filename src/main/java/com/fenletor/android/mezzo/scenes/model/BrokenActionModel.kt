package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.SceneAction

/**
 * An action whose data could not be read.
 */
object BrokenActionModel : ImmutableActionDevice {
    override val sceneAction: SceneAction? get() = null
}
