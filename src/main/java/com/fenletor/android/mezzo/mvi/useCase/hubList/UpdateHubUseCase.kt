/*
 * Renames a hub on the background dispatcher: the stored hub is updated locally first, then the
 * new name is sent to the server by hub serial, and the outcome is only logged.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.api.request.UnitDevice
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.response.json.UnitDeviceJsonResponse
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.CancellationException

class UpdateHubUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val hubDatabase: IMezzoDataBase,
    private val unitApiRequester: IUnitDeviceApiRequester
) : ILoggable {

    suspend fun updateHubName(modelId: Long, newHubName: String): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        // An unknown model id returns early without touching the database or the server.
        val mezzo = hubDatabase.hubList.firstOrNull { it._id == modelId } ?: return@runWithContextAndCatch

        mezzo.name = newHubName
        // The local rename is committed before the request, so it stays even if the server call
        // fails.
        hubDatabase.updateMezzo(mezzo).blockingAwait()

        // Cancellation is rethrown, any other error is kept as a failure
        val result: Result<UnitDeviceJsonResponse> = try {
            Result.Success(
                unitApiRequester.updateUnitDevice(
                    UpdateUnitDeviceRequest(
                        unitDevice = UnitDevice(name = newHubName),
                        hubSerial = mezzo.serial
                    )
                )
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            log("Unit device's name with serial: ${mezzo.serial} was updated to: $newHubName")
        }
        // A server error is logged but not rethrown, so the block still ends normally after a
        // failed remote update.
        result.exceptionOrNull()?.let {
            log("Update unit device name with serial: ${mezzo.serial} error", it)
        }
    }
}
