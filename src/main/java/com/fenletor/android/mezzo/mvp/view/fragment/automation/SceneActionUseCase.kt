/*
 * Toggles a scene and then pushes its new status to the API. setSceneActivation records a pending
 * active value in SceneDatabase on subscribe and calls the requester. On success it chains
 * updateOnSphere, which rebuilds the status request from the stored scene.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.automation

import com.fenletor.android.mezzo.api.request.scene.SetSceneActivationStatusRequest
import com.fenletor.android.mezzo.api.requester.requesters.scene.SceneApiRequester
import com.fenletor.android.mezzo.api.requester.scene.ISceneRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import io.reactivex.rxjava3.core.Completable
import java.util.concurrent.TimeUnit

class SceneActionUseCase(
    private val sceneRequester: ISceneRequester,
    private val sceneApiRequester: SceneApiRequester,
    private val scenesDbInteractor: SceneDatabase,
    private val hubProvider: HubProvider
) : ILoggable {
    /**
     * A failure in the first stage is re-emitted after cleanup, so updateOnSphere only runs after
     * a successful activate or deactivate call.
     */
    fun setSceneActivation(isActivated: Boolean, number: Int): Completable =
        Completable.fromCallable {
            if (isActivated) sceneRequester.activateScene(number) else sceneRequester.deactivateScene(number)
        }.doOnSubscribe {
            // This runs at subscription, before the callable, so the pending value is already set
            // while the request is in flight.
            scenesDbInteractor.setNextActiveValue(number, isActivated)
        }.onErrorResumeNext { error ->
            // Reset the pending active value after a short delay, then propagate the error
            Completable.timer(
                500L,
                TimeUnit.MILLISECONDS
            ).andThen(Completable.fromCallable { scenesDbInteractor.setNextActiveValue(number, null) })
                .concatWith(Completable.error(error))
        }.concatWith(updateOnSphere(number, isActivated))

    /**
     * Completable ignores any value the callable returns. If the scene for the current hub and
     * number is not in the database, nothing is sent and the stage still completes.
     */
    private fun updateOnSphere(number: Int, isActivated: Boolean): Completable =
        Completable.fromCallable {
            val newScene = scenesDbInteractor.getScene(hubProvider.requireHub().id, number)
            if (newScene != null) {
                val updateScene = newScene.run {
                    SetSceneActivationStatusRequest(name, number, isUserTriggerable, isActivated)
                }
                sceneApiRequester.setSceneActivationStatus(updateScene)
                newScene
            } else {
                null
            }
        }
}
