package com.fenletor.android.mezzo.useCases

import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.scenes.model.TypeConditionModel

/**
 * Whether a take-on-board detector (a TWR learnt from the panel) is named by a condition of a
 * scene of the current hub, and the names of those scenes: changing its type would break them.
 */
class IsTakeOnBoardUsesInScenesUseCase(
    private val twrProvider: ITwrProvider,
    private val sceneDatabase: SceneDatabase,
) {
    fun isTakeOnBoardUsesInScenes(modelId: Long): Pair<Boolean, List<String>> {
        val number = twrProvider.getWirelessById(modelId)?.number ?: return false to emptyList()
        val sceneNames = sceneDatabase.getScenes()
            .filter { scene -> scene.conditions.any { it is TypeConditionModel.WirelessDevice && it.number == number } }
            .map { it.name }
        return sceneNames.isNotEmpty() to sceneNames
    }
}
