/*
 * Switches the app to another hub: it drops the current client connection, deactivates geofences,
 * looks up the stored hub by model id and signs in to that hub by serial.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.MezzoInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class SwitchHubUseCase(
    private val geofencesUseCase: ReactivateGeofencesUseCase,
    private val mezzoInteractor: MezzoInteractor,
    private val authInteractor: IAuthInteractor,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {
    suspend fun switchHub(hubModelId: Long): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        // Disconnecting and deactivating geofences run before the lookup, so both have already
        // happened even if no hub matches below.
        Client.getInstance().disconnect()
        geofencesUseCase.deactivate()

        // first throws NoSuchElementException when no hub has this id, which ends the block before
        // sign-in.
        val mezzo = mezzoInteractor.getHubList().first { it._id == hubModelId }
        // blockingSubscribe holds the background thread until the sign-in Completable finishes.
        authInteractor.getSignInToHubCompletable(mezzo.serial).blockingSubscribe()

        log("Use unit device with serial: ${mezzo.serial} success")
    }
}
