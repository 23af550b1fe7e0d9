/*
 * Maps one TWR device, fetched by row id, to the Wireless value the edit screen uses, and writes
 * edits or a deletion back. Each public method runs on ioDispatcher in runWithContextAndCatch, so
 * thrown errors return as a failed Result. Writes go to the hub first, then the local row, then
 * the cloud; if the hub call throws, the row and the cloud are left as they were.
 */
package com.fenletor.android.mezzo.mvi.useCase.editDevice

import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.devicesInfo.twrInfo.dao.ITwrProvider
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Reads, changes and deletes the TWR with row id twrId: the hub first, then the local database,
 * then the cloud (a cloud failure is only logged).
 */
class EditWirelessDeviceUseCase(
    private val ioDispatcher: CoroutineDispatcher,
    private val twrId: Long,
    private val twrProvider: ITwrProvider,
    private val roomStorage: RoomStorage,
    private val groupStorage: GroupStorage,
    private val requester: IWirelessSocketRequester
) : ILoggable {

    suspend fun fetchDevice(): Result<Wireless> = runWithContextAndCatch(ioDispatcher) {
        // Room and group ids on the device are hub numbers, with 0 for none; a non-zero one is
        // looked up and mapped to its row id, number and name.
        requireDevice().let { device ->
            Wireless(
                modelId = device.id,
                number = device.number,
                name = device.name.orEmpty(),
                icon = device.icon,
                type = device.wirelessType ?: com.fenletor.android.mezzo.model.types.WirelessType.UNKNOWN,
                mode = device.wirelessOption,
                sirenOption = device.sirenOption,
                isDetector = device.isDetector,
                room = device.roomId.takeIf { it != 0 }?.let { roomStorage.getRoomByNumber(it.toLong()).toWirelessRoom() },
                group = device.groupId.takeIf { it != 0 }?.let { groupStorage.getGroupByNumber(it.toLong()).toWirelessGroup() }
            )
        }
    }

    /** Null for no room, as "remove" picks. */
    suspend fun fetchRoom(roomModelId: Long): Result<WirelessRoom?> = runWithContextAndCatch(ioDispatcher) {
        roomStorage.getRoomByModelId(roomModelId)?.toWirelessRoom()
    }

    suspend fun fetchGroup(groupModelId: Long): Result<WirelessGroup?> = runWithContextAndCatch(ioDispatcher) {
        groupStorage.getGroupByModelId(groupModelId)?.toWirelessGroup()
    }

    suspend fun updateDevice(wireless: Wireless): Result<Unit> = runWithContextAndCatch(ioDispatcher) {
        // The stored device is reread and edited in place, so fields that Wireless does not carry
        // keep their stored values.
        val device = requireDevice().apply {
            name = wireless.name
            iconCode = wireless.icon.code
            wirelessType = wireless.type
            wirelessOption = wireless.mode
            sirenOption = wireless.sirenOption
            // No room is written as 0; a room with roomNumber 3 gives roomId 3.
            roomId = wireless.room?.roomNumber?.toInt() ?: 0
            groupId = wireless.group?.groupNumber?.toInt() ?: 0
        }
        requester.changeWirelessDevice(device)
        device.updateDb()
        // A failed cloud update is only logged, so the Result is still a success.
        if (WirelessDeviceApiRequester.updateWirelessDeviceInfo(WirelessDeviceRequest(device)).isFailed) {
            log("Failed to update wireless device on sphere: ${device.number}")
        }
    }

    /** Deletes the device on the hub and its row, then releases its cloud record. */
    suspend fun deleteDevice(number: Int): Result<Unit> = runWithContextAndCatch(ioDispatcher) {
        // Reading the row first makes a missing device fail before the hub is asked to delete
        // anything.
        val device = requireDevice()
        requester.deleteWirelessDevice(number)
        device.delete()
        if (WirelessDeviceApiRequester.releaseWirelessDevice(number).isFailed) log("Failed to release wireless device on sphere: $number")
    }

    /**
     * Throws when the row is gone, which the callers' runWithContextAndCatch turns into a failed
     * Result.
     */
    private fun requireDevice(): WirelessDevice =
        twrProvider.getWirelessById(twrId) ?: throw NoSuchElementException("TWR[id:$twrId] not found")

    /**
     * A null number becomes 0, the same value updateDevice writes for no room.
     */
    private fun Room.toWirelessRoom() = WirelessRoom(id, number ?: 0L, name.orEmpty())

    private fun Group.toWirelessGroup() = WirelessGroup(id, number ?: 0L, name.orEmpty())
}
