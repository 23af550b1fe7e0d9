/*
 * Replaces the stored scenes of the current hub with the scene list the requester returns, keeping
 * each scene's earlier manual-order position by scene number. getScenes reads the hub JSON, saves
 * the old positions, deletes the stored scenes, then parses each JSON string and saves valid
 * scenes one by one. A single long toast reports any scene with an invalid number. Errors are
 * logged rather than thrown, except in resetScenesProgress.
 */
package com.fenletor.android.mezzo.sync.useCases

import android.util.Log

import com.google.gson.Gson
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.SceneResponseModel
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.serialization.getSceneGson
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.IToastHelper
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

internal class ScenesSyncUseCaseImpl(
    private val requester: ISceneRequester,
    private val hubProvider: HubProvider,
    private val databaseInteractor: SceneDatabase,
    private val toastHelper: IToastHelper
): ScenesSyncUseCase, ILoggable {

    /**
     * Built by getSceneGson on first use and then reused for every scene parsed in getScenes.
     */
    val gson: Gson by lazy { getSceneGson() }

    override fun getScenes() {
        try {
            // No scene data from the hub throws here, before the stored scenes are deleted.
            val scenesJson = requester.getCurrentHubSceneJson()!!
            Log.d("ScenesSyncUseCaseImpl", "string  scenes: $scenesJson")

            // Collect positions of the stored scenes by scene number for sort adjustment
            val oldScenesManualModePositions = databaseInteractor.getScenes()
                .groupBy { it.number }
                .mapValues { it.value.first().position }

            // Delete scenes from phone database after loading scenes from the hub
            val mezzoId = databaseInteractor.getMezzoId()
            // The positions map above must be built before this delete, or every saved scene would
            // get -1.
            databaseInteractor.deleteAllScenes(mezzoId)

            // Set by any scene numbered 0 or below, so at most one toast is shown however many
            // scenes are invalid.
            var errorMessage = false

            // Handle response
            val scenes = scenesJson
                .mapNotNull {
                    try {
                        // Each string is parsed on its own, so a malformed entry is logged and
                        // dropped while the rest still sync.
                        gson.fromJson(it, SceneResponseModel::class.java)
                    } catch (error: Throwable) {
                        log("Error parsing scene", error)
                        null
                    }
                }
                .mapNotNull {
                    val (info, conditions, actions) = it
                    val (number, title, showNotification, isEnabled) = info

                    // Scenes numbered 0 or below are never saved.
                    if (number > 0) {
                        // For example, scene 3 that was stored at position 5 keeps position 5, and
                        // a scene number not stored before gets -1.
                        val newScene = NewScene(
                            mezzoId,
                            number,
                            isEnabled,
                            showNotification,
                            title,
                            conditions,
                            actions,
                            NewScene.isUserTriggerable(conditions),
                            oldScenesManualModePositions[number] ?: -1,
                            null
                        )
                        // Scenes are saved one at a time, so an exception at a later scene leaves
                        // only the earlier ones stored after the delete.
                        databaseInteractor.saveScene(newScene)
                    } else {
                        errorMessage = true
                        null
                    }
                }

            // Show error if a scene has an invalid number
            if (errorMessage) {
                toastHelper.showLongToast(R.string.scenes_sync_failed)
            }
        } catch (e: Exception) {
            log("Get scenes error", e)
        }
    }

    override fun getWebActions() {
        try {
            // Web actions are requested only while the hub is activated.
            if (hubProvider.isHubActivated())
                requester.getWebActions()
        } catch (e: Exception) {
            log("Get web actions error", e)
        }
    }

    override fun resetScenesProgress() {
        // There is no try block here, so requester exceptions reach the caller.
        requester.resetScenesProgress()
    }
}
