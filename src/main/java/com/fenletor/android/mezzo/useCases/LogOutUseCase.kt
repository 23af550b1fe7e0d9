/*
 * Runs the logout steps off the main thread, each wrapping errors in a Result instead of throwing.
 * Each step is a separate suspend call, so the caller chooses the order.
 * stopServicesAndReleaseMobileDevice runs stopServices itself before releasing the device.
 */
package com.fenletor.android.mezzo.useCases

import androidx.work.WorkManager
import com.fenletor.android.mezzo.api.requester.requesters.MobileDeviceApiRequester
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogOutUseCase(private val cleanUpManager: ICleanUpManager,
                    private val apiRequester: MobileDeviceApiRequester,
                    private val backgroundDispatcher: CoroutineDispatcher,
                    private val workManager: WorkManager) {

    suspend fun stopServicesAndReleaseMobileDevice(): Result<Unit> = withContext(backgroundDispatcher) {
        return@withContext try {
            // A failed stopServices is rethrown, so the device is not released and the catch below
            // returns that error.
            stopServices().exceptionOrNull()?.let { throw it }

            // A missing id becomes a Failure carrying this message.
            val mobileDeviceId: String = SecureData.instance.mobileDeviceId
                ?: throw Throwable("mobileDeviceId is missing")

            apiRequester.releaseMobileDevice(mobileDeviceId)
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must propagate instead of being reported as a failure
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    suspend fun revokeAccessToken(): Result<Unit> = withContext(backgroundDispatcher) {
        return@withContext AuthManager.revokeAccessTokenInBackground()
    }

    suspend fun cleanUpData(): Result<Unit> = withContext(backgroundDispatcher) {
        return@withContext try {
            // blockingAwait holds the dispatcher thread until cleanup completes. A cleanup error
            // skips cancelling work.
            cleanUpManager.onLogout().blockingAwait()

            workManager.cancelAllWork()
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must propagate instead of being reported as a failure
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * This step uses Dispatchers.IO, not the injected backgroundDispatcher.
     */
    suspend fun stopServices(): Result<Unit> = withContext(Dispatchers.IO) {
        stopServicesInBackground()
    }
}
