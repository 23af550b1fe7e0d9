/*
 * Contract for storing each hub's scenes and their web actions: renumbering, deletes, queries
 * (plain, as a Flow and as a suspend fetch), ordering, and the active and next-active flags.
 */
package com.fenletor.android.mezzo.api.requester.scene.database

import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.model.NewScene
import kotlinx.coroutines.flow.Flow

interface ISceneDatabaseInteractor {
    val mezzoId: Int
    fun updateSceneNumber(number: Int, scene: NewScene): NewScene
    /**
     * The default writes through the scene's own updateDb and returns the same instance, so an
     * implementation needs no override for a plain save.
     */
    fun saveScene(scene: NewScene): NewScene {
        scene.updateDb()
        return scene
    }
    fun deleteAllScenes(mezzoNumber: Int)
    fun deleteScene(mezzoNumber: Int, number: Int)
    fun getScene(hubModelId: Long, number: Int): NewScene?
    fun getScenes(): List<NewScene>
    fun getScenesFlow(): Flow<List<NewScene>>
    suspend fun fetchAllScenesForCurrentMezzo(): List<NewScene>
    fun getGeofenceScenes(geofenceNumber: Int): List<NewScene>
    fun saveScenesOrder(sortedScenes: List<NewScene>)
    fun saveWebActions(sceneNumber: Int, actions: List<WebSceneAction>)
    fun saveWebActionsFromResponse(mezzoId: Int, webActions: WebActionsJsonResponse): List<WebAction>
    fun deleteAllWebActions()
    fun deleteAllSceneWebActions(sceneNumber: Int)
    fun resetScenesProgress()
    fun setNextActiveValue(number: Int, isNextValueActive: Boolean?)
    fun setActiveStatus(hubModelId: Long, number: Int, isActive: Boolean)
}
