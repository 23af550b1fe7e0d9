/*
 * Checks that a room or group has a non-blank name and reports the outcome as a Result. The check
 * runs on backgroundDispatcher. A failed check ends up as Result.Failure rather than an exception
 * thrown to the caller.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class RoomGroupValidateUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val roomStorage: RoomStorage,
    private val groupStorage: GroupStorage,
    private val stringProvider: StringProvider
) {

    suspend fun isRoomGroupValid(roomGroup: DeviceSet<*>): Result<Unit> {
        return try {
            // require throws IllegalArgumentException on failure, and that exception leaves
            // withContext and is caught below.
            withContext(backgroundDispatcher) {
                // A room or group must carry a non-blank name
                require(roomGroup.name.isNotBlank())
            }
            // Success carries no data.
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation must reach the caller instead of becoming a failure result
            if (e is CancellationException) throw e
            // For example, a name of "  " is blank, so this Failure holds the
            // IllegalArgumentException from require.
            Result.Failure(e)
        }
    }
}
