/*
 * Defines how scenes and their web actions are stored, read and watched, with most methods scoped
 * by a hub number or id. The single default method, saveScene, persists a scene through its own
 * updateDb call and returns that same instance, so callers can chain on the stored object.
 */
package com.fenletor.android.mezzo.api.requester.scene.database

import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.model.NewScene
import kotlinx.coroutines.flow.Flow

interface SceneDatabase {

    fun saveScene(scene: NewScene): NewScene = scene.apply { updateDb() }

    fun getMezzoId(): Int

    fun updateSceneNumber(number: Int, scene: NewScene): NewScene

    fun deleteAllScenes(mezzoNumber: Int)
    fun deleteScene(mezzoNumber: Int, number: Int)

    fun getScene(hubModelId: Long, number: Int): NewScene?

    fun getScenes(): List<NewScene>
    fun getScenesFlow(): Flow<List<NewScene>>

    suspend fun fetchAllScenesForCurrentMezzo(): List<NewScene>

    fun getGeofenceScenes(geofenceNumber: Int): List<NewScene>
    fun saveScenesOrder(sortedScenes: List<NewScene>)

    fun saveWebActions(sceneNumber: Int, actions: List<WebSceneAction>)
    fun saveWebActionsFromResponse(
        mezzoId: Int,
        webActions: WebActionsJsonResponse
    ): List<WebAction>

    fun deleteAllWebActions()
    fun deleteAllSceneWebActions(sceneNumber: Int)

    fun resetScenesProgress()
    /**
     * A null isNextValueActive clears the stored pending value rather than writing false.
     */
    fun setNextActiveValue(number: Int, isNextValueActive: Boolean?)
    fun setActiveStatus(hubModelId: Long, number: Int, isActive: Boolean)
}
