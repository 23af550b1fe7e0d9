/*
 * Keeps notification settings in step between the server API and local storage, keyed by the
 * current hub's id. The suspend entry points move work onto the background dispatcher and turn
 * thrown errors into Result.Failure, while rethrowing cancellation. Saving always reads the stored
 * record for the hub first, so that record's id goes into the new model.
 */
package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.INotificationsApiRequester
import com.fenletor.android.mezzo.feature.notifications.INotificationSettingsStorage
import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class NotificationsUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val apiRequester: INotificationsApiRequester,
    private val notificationsStorage: INotificationSettingsStorage,
    private val hubProvider: HubProvider,
) : ILoggable {

    suspend fun updateNotificationSettings(
        settings: NotificationSettingsDto,
    ): Result<Unit> = withContext(backgroundDispatcher) {
        // Errors from saveSettings, including a missing hub, become Failure. CancellationException
        // is rethrown so that cancelling the caller's coroutine still stops it instead of being
        // reported as a failure.
        val result: Result<Unit> = try {
            saveSettings(settings)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let {
            log("Failed to update notification settings", it)
        }
        result
    }

    /**
     * Pushes the settings to the server only and leaves local storage unchanged, so a caller that
     * needs both must also call updateNotificationSettings.
     */
    suspend fun updateNotificationSettingsOnSphere(
        settings: NotificationSettingsDto,
    ): Result<Unit> = withContext(backgroundDispatcher) {
        val result: Result<Unit> = try {
            apiRequester.updateNotificationSettings(settings.toApiModel())
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        result.exceptionOrNull()?.let { log("Failed to update notification settings", it) }
        result
    }

    /**
     * Fetches and then saves without suspending or catching, so any API or storage error reaches
     * the caller. getNotificationSettingsFromSphere wraps it with the dispatcher and a Result.
     */
    fun getAndUpdateNotificationSettings() {
        val settings = apiRequester.getNotificationSettings()
        val settingsDto = NotificationSettingsDto(settings)
        saveSettings(settingsDto)
    }

    /**
     * Unlike the two update methods, this one returns failures without logging them.
     */
    suspend fun getNotificationSettingsFromSphere(): Result<Unit> = withContext(backgroundDispatcher) {
        try {
            getAndUpdateNotificationSettings()
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * Only errors raised while obtaining the flow become Failure. The map step runs lazily, so
     * errors during collection reach the collector, and a null stored record is emitted as null.
     */
    suspend fun fetchNotificationSettings(): Result<Flow<NotificationSettingsDto?>> = withContext(backgroundDispatcher) {
        try {
            Result.Success(
                notificationsStorage.fetchNotificationSettings().map {
                    it?.let { NotificationSettingsDto(it) }
                }
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    private fun saveSettings(settings: NotificationSettingsDto) {
        // Throws when no hub is set, and each caller's try block turns that into a Failure.
        val hubId = hubProvider.hub?.id ?: throw Throwable("Current hub is null")
        val currentSettings = notificationsStorage.getNotificationSettings(hubId)
        // Passes the id of the record already stored for this hub, or null when there is none,
        // into the model handed to storage.
        val newSettings = settings.toDbModel(currentSettings?.id, hubId)
        notificationsStorage.updateNotificationSettings(newSettings)
    }
}
