/*
 * Holds one scene's list state and converts it into a SceneBuilder.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneModelDescription

data class SceneModel(
    val number: Int,
    val isValid: Boolean,
    val isActive: Boolean,
    val name: String,
    val description: SceneModelDescription,
    val isUserTriggerable: Boolean,
    val position: Int,
    val isProgress: Boolean,
    var isExpanded: Boolean
) : SceneDescription {
    /**
     * With isEditMode true, the builder keeps this number and isNewScene is false; with false,
     * number is null and isNewScene is true.
     */
    fun toSceneBuilder(isEditMode: Boolean) = SceneBuilder(
        name = name,
        number = if (isEditMode) number else null,
        conditions = description.conditions,
        actions = description.actions,
        isNewScene = !isEditMode,
        isActive = isActive
    )
}
