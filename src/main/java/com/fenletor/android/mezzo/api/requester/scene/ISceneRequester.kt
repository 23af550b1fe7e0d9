package com.fenletor.android.mezzo.api.requester.scene

import com.fenletor.android.mezzo.scenes.model.NewScene
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import io.reactivex.rxjava3.core.Completable

/**
 * The hub's scenes, kept in step with the local database and the cloud. A failed hub command
 * throws CommandFailedException.
 */
interface ISceneRequester {
    fun createScene(sceneBuilder: SceneBuilder): NewScene
    fun createSceneWithWebActions(sceneBuilder: SceneBuilder): NewScene
    fun updateScene(sceneBuilder: SceneBuilder)

    /** Every scene stored on the hub, as its JSON. */
    fun getCurrentHubSceneJson(): List<String>?
    fun getWebActions()
    fun resetScenesProgress()
    fun deleteScene(number: Int): Completable
    fun triggerScene(number: Int)
    fun activateScene(number: Int)
    fun deactivateScene(number: Int)
    fun forceAction(number: Int)
    fun refreshScenesStatus()
}
