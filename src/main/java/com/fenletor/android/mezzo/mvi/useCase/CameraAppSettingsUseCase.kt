/*
 * Bridges the camera app requester and local camera settings storage: refreshCameraApps pulls the
 * remote list into storage, observeCameraSettings streams stored apps as DTOs tagged with the
 * current hub id, and selection changes are written straight to storage. Both write operations run
 * on the background dispatcher and report errors as Result.Failure.
 */
package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ICameraAppRequester
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.model.cameraApp.CameraApp
import com.fenletor.android.mezzo.mvi.mvi.CameraAppDto
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CameraAppSettingsUseCase(
    private val api: ICameraAppRequester,
    private val storage: ICameraSettingsStorage,
    private val backgroundDispatcher: CoroutineDispatcher,
    val hubProvider: HubProvider
) : ILoggable {

    suspend fun observeCameraSettings(): Flow<List<CameraAppDto>> {
        // The hub id is read again on every storage emission, so a hub change only shows up when
        // storage next emits.
        return storage.observeCameraApps().map { apps ->
            // Hub id falls back to -1 when no hub is available
            apps.map { app -> app.toCameraAppDto(hubProvider.hub?.id?.toInt() ?: -1) }
        }

    }

    suspend fun refreshCameraApps(): Result<Unit> = try {
        withContext(backgroundDispatcher) {
            // The whole list is converted before saving, so a conversion error leaves the stored
            // apps unchanged.
            val cameraApps = api.cameraApps.apps.map { CameraApp().fromCameraAppResponse(it) }
            log("Camera apps received from sphere")
            storage.saveNewCameraAppList(cameraApps)
            log("Camera apps saved in local db")
        }
        Result.Success(Unit)
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of reporting Failure.
        if (throwable is CancellationException) throw throwable
        Result.Failure(throwable)
    }

    suspend fun updateCameraAppSelection(cameraAppId: Int): Result<Unit> = try {
        withContext(backgroundDispatcher) {
            storage.updateCameraAppSelection(cameraAppId)
            log("Camera app selection updated in local db: $cameraAppId")
        }
        Result.Success(Unit)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        Result.Failure(throwable)
    }

}
