/*
 * Clears every scene on the sphere with a single reset request, and only if that request throws
 * does it log the error and delete each scene stored in the local database one call at a time.
 */
package com.fenletor.android.mezzo.useCases.scenes

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.utils.ILoggable

class DeleteScenesOnSphereUseCase(
    private val scenesDatabase: SceneDatabase,
    private val sceneApiRequester: ISceneApiRequester,
    private val resetApiRequester: IResetApiRequester,
) : ILoggable {

    fun deleteScenesOnSphere() {
        try {
            resetApiRequester.resetScenes()
        } catch (e: Exception) {
            log("Delete all scenes on sphere error", e)

            // Fall back to deleting the stored scenes one by one
            scenesDatabase.getScenes().forEach {
                // Each stored scene number is widened to Long for the request; an exception here
                // is not caught, so it ends the loop and leaves the remaining scenes undeleted.
                sceneApiRequester.deleteScene(it.number.toLong())
            }
        }
    }
}
