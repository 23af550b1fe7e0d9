/*
 * Fetches a room or a group from storage, by model id or by number, and returns the outcome as a
 * Result instead of throwing. In each method, isGroup picks GroupStorage over RoomStorage. Any
 * error other than cancellation becomes Result.Failure.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetRoomsGroupsUseCase(
    private val roomStorage: RoomStorage,
    private val groupStorage: GroupStorage,
    private val backgroundDispatcher: CoroutineDispatcher
) {

    suspend fun getRoomGroupByModelId(
        modelId: Long,
        isGroup: Boolean
    ): Result<DeviceSet<*>?> {
        return try {
            // Only this lookup is moved onto backgroundDispatcher, while getRoomGroupByNumber
            // calls storage on the caller's context.
            val set = withContext(backgroundDispatcher) {
                if (isGroup) {
                    groupStorage.getGroupByModelId(modelId)
                } else {
                    roomStorage.getRoomByModelId(modelId)
                }
            }
            // Success may carry null here, since this method's result type allows a missing room
            // or group.
            Result.Success(set)
        } catch (e: Throwable) {
            // Cancellation must reach the caller instead of becoming a failure result
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * For example, number 5 with isGroup true asks GroupStorage for group 5, and false asks
     * RoomStorage for room 5. Unlike the model-id lookup, Success here always holds a non-null
     * set.
     */
    suspend fun getRoomGroupByNumber(number: Long, isGroup: Boolean): Result<DeviceSet<*>> {
        return try {
            val set = if (isGroup) {
                groupStorage.getGroupByNumber(number)
            } else {
                roomStorage.getRoomByNumber(number)
            }
            Result.Success(set)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}
