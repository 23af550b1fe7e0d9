/*
 * Implements scene and web-action storage through cupboard queries against MezzoContentProvider
 * URIs, filtering scene rows by mezzo_number and web-action rows by mezzo_id. Most methods take
 * the hub id from getMezzoId, which asks HubManager for the current hub on each call, so reads and
 * writes follow whichever hub is current when they run. getScenesFlow merges observers of both
 * tables so that web-action edits also re-emit the scene list. Only fetchAllScenesForCurrentMezzo
 * switches to the background dispatcher; every other method runs on the caller's thread.
 */
package com.fenletor.android.mezzo.api.requester.scene.database

import android.content.ContentValues
import com.fenletor.android.mezzo.api.requester.requesters.scene.parseWebActionType
import com.fenletor.android.mezzo.api.response.json.scene.WebActionsJsonResponse
import com.fenletor.android.mezzo.cupboard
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

class SceneDatabaseImpl(private val backgroundDispatcher: CoroutineDispatcher) : SceneDatabase {

    /**
     * Read fresh on every call rather than cached, so a hub switch takes effect on the next
     * operation.
     */
    override fun getMezzoId() = HubManager.requireHub().id.toInt()

    /**
     * Mutates and returns the passed instance instead of a copy, then persists it with the new
     * number.
     */
    override fun updateSceneNumber(number: Int, scene: NewScene) = scene.apply {
        this.number = number
        updateDb()
    }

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
     * hubModelId is matched against mezzo_number here; get() yields the first matching row or null
     * when none exists.
     */
    override fun getScene(hubModelId: Long, number: Int): NewScene? {
        return cupboard.query(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            NewScene::class.java
        )
            .withSelection(
                "mezzo_number = ? AND number = ?",
                hubModelId.toString(),
                number.toString()
            ).get()
    }

    /**
     * Ties on position are broken by _id descending, e.g. two scenes at position 0 with _id 5 and
     * 7 come back as 7, then 5.
     */
    override fun getScenes(): List<NewScene> = cupboard.query(
        MezzoContentProvider.CONTENT_URI_NEW_SCENES,
        NewScene::class.java
    )
        .withSelection(
            "mezzo_number = ?",
            getMezzoId().toString()
        )
        .orderBy("position ASC, _id DESC")
        .list()

    /**
     * The hub id is captured once when the flow is built, so a later hub switch does not change
     * what it observes; combine emits only after both observers have produced a value, then again
     * on each change of either, and the web-action list itself is dropped.
     */
    override fun getScenesFlow(): Flow<List<NewScene>> =
        // Web action changes re-emit the scenes; scenes are ordered by position, then latest first
        DatabaseObserver.observeEntity(
            WebAction::class.java,
            MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            selection = "mezzo_id = ?",
            selectionArgs = arrayOf(getMezzoId().toString())
        )
            .combine(
                DatabaseObserver.observeEntity(
                    NewScene::class.java,
                    MezzoContentProvider.CONTENT_URI_NEW_SCENES,
                    selection = "mezzo_number = ?",
                    selectionArgs = arrayOf(getMezzoId().toString()),
                    sortOrder = "position ASC, _id DESC"
                )
            ) { _, scenes -> scenes }

    /**
     * Unlike getScenes, no sort order is applied, so callers must not rely on position order.
     */
    override suspend fun fetchAllScenesForCurrentMezzo() = withContext(backgroundDispatcher) {
        cupboard.query(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            NewScene::class.java
        )
            .withSelection(
                "mezzo_number = ?", getMezzoId().toString()
            )
            .list()
    }

    /**
     * Filters in memory after loading the current hub's scenes: with geofenceNumber 3, a scene is
     * kept if any of its conditions is a GeofenceConditionModel whose geofenceId is 3.
     */
    override fun getGeofenceScenes(geofenceNumber: Int): List<NewScene> =
        getScenes().filter {
            it.conditions.any { condition ->
                condition is GeofenceConditionModel && condition.data.geofenceId == geofenceNumber
            }
        }

    /**
     * Positions are not assigned here; each scene is written with the values it already carries.
     */
    override fun saveScenesOrder(sortedScenes: List<NewScene>) {
        sortedScenes.forEach { it.updateDb() }
    }

    /**
     * Existing rows for the scene are not removed first; deleteAllSceneWebActions clears them
     * separately.
     */
    override fun saveWebActions(sceneNumber: Int, actions: List<WebSceneAction>) {
        actions.forEach {
            WebAction(
                getMezzoId(),
                sceneNumber,
                it.number,
                it.type,
                it.users.map { user -> user.number },
                it.text
            ).updateDb()
        }
    }

    override fun saveWebActionsFromResponse(
        mezzoId: Int,
        webActions: WebActionsJsonResponse
    ): List<WebAction> {
        // Entries lacking a sceneNumber or text are skipped and are also absent from the returned
        // list, e.g. three entries with one null text give two stored and two returned.
        return webActions.webActions.mapNotNull {
            val data = it.data
            val sceneNumber = it.sceneNumber
            val text = data.text
            if (sceneNumber != null && text != null) {
                // Stored under the mezzoId argument, not the current hub from getMezzoId.
                WebAction(
                    mezzoId,
                    sceneNumber,
                    it.number,
                    parseWebActionType(it.webActionType),
                    data.users.map { user -> user.number },
                    text
                ).apply {
                    updateDb()
                }
            } else null
        }
    }

    override fun deleteAllWebActions() {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            "mezzo_id = ?",
            getMezzoId().toString()
        )
    }

    override fun deleteAllSceneWebActions(sceneNumber: Int) {
        cupboard.delete(
            MezzoContentProvider.CONTENT_URI_WEB_ACTION,
            "mezzo_id = ? AND scene_number = ?",
            getMezzoId().toString(),
            sceneNumber.toString()
        )
    }

    /**
     * No selection is passed, so the pending value is cleared on scene rows of every hub.
     */
    override fun resetScenesProgress() {
        val values = ContentValues()
        values.putNull("is_next_value_active")
        cupboard.update(MezzoContentProvider.CONTENT_URI_NEW_SCENES, values)
    }

    /**
     * Scoped to the current hub and matched by scene number.
     */
    override fun setNextActiveValue(number: Int, isNextValueActive: Boolean?) {
        val values = ContentValues()
        if (isNextValueActive == null)
            values.putNull("is_next_value_active")
        else
            values.put("is_next_value_active", isNextValueActive)
        cupboard.update(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            values,
            "number = ? AND mezzo_number = ?",
            number.toString(),
            getMezzoId().toString()
        )
    }

    /**
     * Setting the active state also clears any pending next value, for the hub given by hubModelId
     * rather than the current one.
     */
    override fun setActiveStatus(hubModelId: Long, number: Int, isActive: Boolean) {
        val values = ContentValues()
        values.put("is_active", isActive)
        values.putNull("is_next_value_active")
        cupboard.update(
            MezzoContentProvider.CONTENT_URI_NEW_SCENES,
            values,
            "number = ? AND mezzo_number = ?",
            number.toString(),
            hubModelId.toString()
        )
    }
}
