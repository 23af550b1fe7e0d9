/*
 * Lists the hub's scenes by name as condition options and opens condition creation with an
 * AnotherSceneCondition for the one picked.
 */
package com.fenletor.android.mezzo.scenes.screens

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.AnotherSceneCondition
import com.fenletor.android.mezzo.scenes.getScenes
import com.fenletor.android.mezzo.scenes.screens.create.condition.AnotherSceneConditionDelegate

/**
 * The hub's other scenes: this scene runs when the chosen one does.
 */
class AnotherSceneSelectionFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_create_a_scene) {

    /**
     * Leaves out the scene whose number equals the one being built, so a scene cannot be chosen as
     * its own trigger.
     */
    override fun getOptions() = getScenes().filter { it.number != sceneBuilder.number }.map { scene ->
        option(scene.name) {
            // The operand comes from the operand argument, which
            // ConditionTypeFragmentDirections.toAnotherSceneSelection puts in the bundle.
            navigate(ConditionTypeFragmentDirections.toConditionCreation(AnotherSceneConditionDelegate(AnotherSceneCondition(arg("operand"), scene), sceneBuilder)))
        }
    }
}
