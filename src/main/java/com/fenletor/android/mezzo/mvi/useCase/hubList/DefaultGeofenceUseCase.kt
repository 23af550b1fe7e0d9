/*
 * Runs the storage call that resets every geofence of the current mezzo to its default status on
 * the background dispatcher, and wraps the outcome in a Result.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class DefaultGeofenceUseCase(
    private val geofenceStorage: GeofenceStorage,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {

    suspend fun defaultStatusForAllGeoForCurrentMezzo(): Result<Unit> {

        val result = runWithContextAndCatch(backgroundDispatcher) {
            geofenceStorage.defaultStatusForAllGeoForCurrentMezzo()
        }

        // A failure is only logged along with its underlying throwable. The caller still receives
        // the same result produced above, failure included.
        result.exceptionOrNull()?.apply {
            val message = "Something went wrong while getting geofences from DB"
            log(message, this)
            Result.Failure(Throwable(message))
        }

        return result
    }
}
