package com.fenletor.android.mezzo.scenes.sorting.useCase

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.SortedEntitiesOrderRequest
import com.fenletor.android.mezzo.api.request.SortedEntityOrderRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.SphereSortedEntityType
import com.fenletor.android.mezzo.scenes.sorting.model.SortedScene
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/**
 * Reads the scenes in their stored order and saves a new one: in the local database, then on the
 * cloud when the hub is activated there.
 */
class ScenesSortingUseCase(
    private val sceneDatabase: SceneDatabase,
    private val sortApiRequester: ISphereSortApiRequester,
    private val hubProvider: HubProvider
) {

    fun getScenes(): List<SortedScene> =
        sceneDatabase.getScenes()
            .sortedBy { it.position }
            .mapIndexed { index, scene -> SortedScene(scene.number.toLong(), scene.name, index, scene.number) }

    /**
     * Positions are stored from 1 in the given order; the cloud gets them from 0.
     */
    fun saveScenesOrder(scenes: List<SortedScene>) {
        val stored = sceneDatabase.getScenes().associateBy { it.number }
        val sorted = scenes.sortedBy { it.order }.mapNotNull { stored[it.number] }
        sorted.forEachIndexed { index, scene -> scene.position = index + 1 }
        sceneDatabase.saveScenesOrder(sorted)
        if (hubProvider.isHubActivated()) {
            val request = SortedEntitiesOrderRequest(
                "scenes",
                sorted.mapIndexed { index, scene ->
                    SortedEntityOrderRequest(scene.number.toString(), SphereSortedEntityType.SCENE.spec, index)
                }
            )
            sortApiRequester.updateEntitiesSortOrder(request, UserActivityType.SPHERE_PUT_SCENES_ORDER)
        }
    }
}
