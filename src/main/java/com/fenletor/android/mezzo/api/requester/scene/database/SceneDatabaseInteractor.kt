/*
 * Keeps scenes and web actions in a content provider through cupboard, scoping most queries by the
 * current hub id read from HubManager. Scene rows are keyed by mezzo_number and number, web action
 * rows by mezzo_id and scene_number. Whole objects are written with the model's updateDb, while
 * deletes and single-column changes use selections. getScenesFlow re-emits the scene list when
 * either table changes.
 */
package com.fenletor.android.mezzo.api.requester.scene.database

import android.content.ContentValues
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.api.requester.requesters.scene.parseWebActionType
import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.WebAction
import com.fenletor.android.mezzo.scenes.element.WebSceneAction
import com.fenletor.android.mezzo.scenes.model.GeofenceConditionModel
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class SceneDatabaseInteractor(
    private val backgroundDispatcher: CoroutineDispatcher
) : ISceneDatabaseInteractor {
    /**
     * Recomputed on every read rather than cached, so each query uses the hub current at that
     * moment.
     */
    override val mezzoId: Int
        get() = HubManager.requireHub().id.toInt()

    /**
     * Mutates the passed scene in place and returns that same instance after persisting it.
     */
    override fun updateSceneNumber(number: Int, scene: NewScene): NewScene {
        scene.number = number
        scene.updateDb()
        return scene
    }

    /**
     * Takes the hub number from the caller instead of mezzoId, so any hub's scenes can be cleared.
     */
    override fun deleteAllScenes(mezzoNumber: Int) {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            "mezzo_number = ?",
            mezzoNumber.toString()
        )
    }

    override fun deleteScene(mezzoNumber: Int, number: Int) {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            "mezzo_number = ? AND number = ?",
            mezzoNumber.toString(),
            number.toString()
        )
    }

    /**
     * Matches hubModelId against mezzo_number; the result is null when no row matches.
     */
    override fun getScene(hubModelId: Long, number: Int): NewScene? {
        return cupboard.query(MezzoContentProvider.CONTENT_URI_NEW_SCENES, NewScene::class.java)
            .withSelection("mezzo_number = ? AND number = ?", hubModelId.toString(), number.toString())
            .get()
    }

    /**
     * Sorted by position, ties broken by newest _id first: positions 0, 0, 1 with ids 5, 7, 3 come
     * out as 7, 5, 3.
     */
    override fun getScenes(): List<NewScene> {
        return cupboard.query(MezzoContentProvider.CONTENT_URI_NEW_SCENES, NewScene::class.java)
            .withSelection("mezzo_number = ?", mezzoId.toString())
            .orderBy("position ASC, _id DESC")
            .list()
    }

    override fun getScenesFlow(): Flow<List<NewScene>> {
        val dependency = DatabaseObserver.observeEntity(
            clazz = WebAction::class.java,
            uri = MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            selection = "mezzo_id = ?",
            selectionArgs = arrayOf<String>(mezzoId.toString())
        )
        // combine emits only after both flows have emitted once, then on each later emission of
        // either; the web action list is dropped and only serves to re-emit scenes when web
        // actions change. mezzoId is captured when the flow is built, so a hub switch needs a new
        // flow.
        return dependency.combine(
            DatabaseObserver.observeEntity(
                clazz = NewScene::class.java,
                uri = MezzoContentProvider.CONTENT_URI_NEW_SCENES,
                selection = "mezzo_number = ?",
                selectionArgs = arrayOf<String>(mezzoId.toString()),
                sortOrder = "position ASC, _id DESC"
            )
        ) { _, newScenesList ->
            newScenesList
        }
    }

    override suspend fun fetchAllScenesForCurrentMezzo(): List<NewScene> {
        // Runs the query on backgroundDispatcher; unlike getScenes, no sort order is applied.
        return withContext(backgroundDispatcher) {
            cupboard.query(MezzoContentProvider.CONTENT_URI_NEW_SCENES, NewScene::class.java)
                .withSelection("mezzo_number = ?", mezzoId.toString())
                .list()
        }
    }

    override fun getGeofenceScenes(geofenceNumber: Int): List<NewScene> {
        // mapNotNull with takeIf acts as a filter: scenes keep getScenes order and stay only if at
        // least one geofence condition has geofenceId equal to geofenceNumber.
        return getScenes().mapNotNull { scene ->
            scene.takeIf { newScene ->
                newScene.conditions.any { condition ->
                    condition is GeofenceConditionModel && condition.data.geofenceId == geofenceNumber
                }
            }
        }
    }

    override fun saveScenesOrder(sortedScenes: List<NewScene>) {
        // No positions are assigned here; each scene is written as given, so the caller sets its
        // position values first.
        sortedScenes.forEach { scene ->
            scene.updateDb()
        }
    }

    override fun saveWebActions(sceneNumber: Int, actions: List<WebSceneAction>) {
        // Writes one WebAction per action under the current hub, reducing users to their numbers;
        // the scene's existing actions are not deleted here, which deleteAllSceneWebActions does.
        actions.forEach { action ->
            WebAction(
                mezzoId,
                sceneNumber,
                action.number,
                action.type,
                action.users.map { i -> i.number },
                action.text
            ).updateDb()
        }
    }

    /**
     * Uses the mezzoId parameter, which shadows the property, so rows go to the hub given by the
     * caller.
     */
    override fun saveWebActionsFromResponse(mezzoId: Int, webActions: WebActionsJsonResponse): List<WebAction> {
        return webActions.webActions
            .mapNotNull { webActionSyncModel ->
                val data = webActionSyncModel.data
                // Entries without a scene number, or whose data has no text, are skipped: neither
                // written nor returned.
                webActionSyncModel.sceneNumber?.let {
                    val text = data.text
                    if (text != null) {
                        val webAction = WebAction(
                            mezzoId,
                            it,
                            webActionSyncModel.number,
                            parseWebActionType(webActionSyncModel.webActionType),
                            data.users.map { i -> i.number },
                            text
                        )
                        webAction.updateDb()
                        webAction
                    } else {
                        null
                    }
                }
            }
    }

    /**
     * Removes web actions of the current hub only.
     */
    override fun deleteAllWebActions() {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            "mezzo_id = ?",
            mezzoId.toString()
        )
    }

    override fun deleteAllSceneWebActions(sceneNumber: Int) {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            "mezzo_id = ? AND scene_number = ?",
            mezzoId.toString(),
            sceneNumber.toString()
        )
    }

    /**
     * No selection is given, so is_next_value_active is cleared on every scene row of every hub.
     */
    override fun resetScenesProgress() {
        val values = ContentValues().apply {
            putNull("is_next_value_active")
        }
        cupboard.update(MezzoContentProvider.CONTENT_URI_NEW_SCENES, values)
    }

    override fun setNextActiveValue(number: Int, isNextValueActive: Boolean?) {
        // A null argument stores SQL NULL instead of a boolean; the update is limited to the scene
        // with this number in the current hub.
        val values = ContentValues().apply {
            if (isNextValueActive == null) {
                putNull("is_next_value_active")
            } else {
                put("is_next_value_active", isNextValueActive)
            }
        }
        cupboard.update(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            values,
            "number = ? AND mezzo_number = ?",
            number.toString(),
            mezzoId.toString()
        )
    }

    override fun setActiveStatus(hubModelId: Long, number: Int, isActive: Boolean) {
        // Setting is_active also clears any pending next value; rows are matched by hubModelId
        // rather than the current hub.
        val values = ContentValues().apply {
            put("is_active", isActive)
            putNull("is_next_value_active")
        }
        cupboard.update(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            values,
            "number = ? AND mezzo_number = ?",
            number.toString(),
            hubModelId.toString()
        )
    }
}
