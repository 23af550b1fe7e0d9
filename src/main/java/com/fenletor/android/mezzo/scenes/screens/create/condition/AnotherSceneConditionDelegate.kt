/*
 * Pairs an another-scene condition with the scene being built, parcelled as one delegate for the
 * condition screen.
 */
package com.fenletor.android.mezzo.scenes.screens.create.condition

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import kotlinx.parcelize.Parcelize

/**
 * The scene runs when another scene runs.
 */
@Parcelize
class AnotherSceneConditionDelegate(
    override val condition: AnotherSceneCondition,
    override val sceneBuilder: SceneBuilder
) : IConditionDelegate {
    /**
     * The nested view is only the condition's description text, with nothing to pick.
     */
    override fun insertNestedView(fragment: Fragment, inflater: LayoutInflater, parent: ConstraintLayout) =
        parent.addConditionText(condition)
}
