/*
 * Stores a room or group first on the hub through the socket requester, then in the local
 * database, and, when the hub is activated, on the sphere through the rooms or groups API. Both
 * public methods switch to the background dispatcher and turn any error into Result.Failure, while
 * cancellation is rethrown. Saving writes the hub-assigned id and the current hub's id into the
 * object before storing it, and updating stores it as it is.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.GroupsApi
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.RoomsApi
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class SaveRoomGroupUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val roomGroupRequester: IDeviceSetSocketRequester,
    private val hubProvider: HubProvider,
    private val roomsApi: RoomsApi,
    private val groupsApi: GroupsApi,
) : ILoggable {

    /**
     * A failed hub response becomes an IllegalStateException, so the catch below returns it as
     * Result.Failure and the database and sphere are never touched.
     */
    suspend fun saveRoomGroup(roomGroup: DeviceSet<*>): Result<Unit> = try {
        withContext(backgroundDispatcher) {
            val result = roomGroupRequester.createDeviceSet(roomGroup)
            if (result.isFailed) {
                log("Failed to create device set on hub: ${result.errorMessage}")
                throw IllegalStateException("Failed to create device set on hub: ${result.errorMessage}")
            } else {
                // The id the hub assigns becomes the set's number, so the local row and the sphere
                // entry point to the same hub object.
                roomGroup.number = result.hubSimpleModel.id
                roomGroup.mezzoId = hubProvider.requireHub().id
                roomGroup.updateDb()

                if (hubProvider.isHubActivated()) {
                    saveOnSphere(roomGroup, result.hubSimpleModel.id.toInt())
                }
            }
        }
        Result.Success(Unit)
    } catch (e: Throwable) {
        // Rethrown so that the calling coroutine is cancelled instead of receiving a Failure.
        if (e is CancellationException) throw e
        Result.Failure(e)
    }

    suspend fun updateRoomGroup(roomGroup: DeviceSet<*>): Result<Unit> = try {
        withContext(backgroundDispatcher) {
            val result = roomGroupRequester.updateDeviceSet(roomGroup)
            if (result.isFailed) {
                log("Failed to update device set on hub: ${result.errorMessage}")
                throw IllegalStateException("Failed to update device set on hub: ${result.errorMessage}")
            } else {
                // Unlike save, number and mezzoId are not rewritten here, so the object's current
                // values are stored.
                roomGroup.updateDb()

                if (hubProvider.isHubActivated()) {
                    saveOnSphere(roomGroup, result.hubSimpleModel.id.toInt())
                }
            }
        }
        Result.Success(Unit)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.Failure(e)
    }

    /**
     * Only Group and Room are mapped. Any other DeviceSet subtype throws, and the public callers
     * report that as Failure after the hub and database writes have already happened.
     */
    private suspend fun saveOnSphere(roomGroup: DeviceSet<*>, number: Int) {
        when (roomGroup) {
            is Group -> groupsApi.putGroupOnSphere(roomGroup.name, number)
            is Room -> roomsApi.putRoomOnSphere(roomGroup.name, number)
            else -> throw IllegalArgumentException("Wrong data type: ${roomGroup::class.java}")
        }
    }

}
