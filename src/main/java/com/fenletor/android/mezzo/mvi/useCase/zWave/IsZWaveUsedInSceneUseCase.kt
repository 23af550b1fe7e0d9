/*
 * Checks the scenes returned by sceneDatabase for references to a Z-Wave device, matching by hub
 * number rather than row id.
 */
package com.fenletor.android.mezzo.mvi.useCase.zWave

import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.db.provider.abstraction.ZWaveDeviceDatabase
import com.fenletor.android.mezzo.scenes.model.TypeActionModel
import com.fenletor.android.mezzo.scenes.model.TypeConditionModel

class IsZWaveUsedInSceneUseCase(
    private val sceneDatabase: SceneDatabase,
    private val zWaveDeviceDatabase: ZWaveDeviceDatabase
) {
    /** Whether a condition or an action of a scene of the current hub names this device's number. */
    fun isZWaveDeviceUsedInScenes(modelId: Long): Boolean {
        // A device that is not stored, or has no number, counts as unused. The Long number is
        // narrowed to Int to compare with the scene models.
        val number = zWaveDeviceDatabase.getZWaveDeviceById(modelId)?.deviceNumber?.toInt() ?: return false
        return sceneDatabase.getScenes().any { scene ->
            scene.conditions.any { it is TypeConditionModel.ZWaveDevice && it.number == number } ||
                scene.actions.any { it is TypeActionModel.ZWaveDevice && it.number == number }
        }
    }
}
