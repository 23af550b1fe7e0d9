/*
 * Builds room and group lists for screens and deletes a room or group across the hub, the local
 * database and the sphere. Each subscribe method wraps a storage flow in a new flow whose
 * collector maps every emitted list through the converters at the end of this class. Deletion goes
 * through deleteRoomGroup on the background dispatcher. It looks the set up by id and refuses if a
 * valid scene refers to it. It then detaches every Z-Wave and wireless device that points to it,
 * and finally removes the set from the hub and the sphere. After the lookup by id, these steps are
 * keyed by the set's number.
 */
package com.fenletor.android.mezzo.mvi.useCase.roomGroup

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IZWaveApiRequester
import com.fenletor.android.mezzo.api.requester.room_and_group.IDeviceSetSocketRequester
import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.devicesList.dao.IDeviceProvider
import com.fenletor.android.mezzo.feature.roomsGroups.GroupStorage
import com.fenletor.android.mezzo.feature.roomsGroups.RoomStorage
import com.fenletor.android.mezzo.model.DeviceSet
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvi.dto.RoomGroupDto
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import com.fenletor.android.mezzo.scenes.model.GroupActionModel
import com.fenletor.android.mezzo.scenes.model.GroupConditionModel
import com.fenletor.android.mezzo.scenes.model.RoomConditionModel
import com.fenletor.android.mezzo.scenes.model.RoomGroupActionModel
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.GroupsApi
import com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote.RoomsApi
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RoomGroupListUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    internal val roomStorage: RoomStorage,
    internal val groupStorage: GroupStorage,
    private val sceneDbInteractor: SceneDatabase,
    private val deviceProvider: IDeviceProvider,
    private val zwRequester: IZwaveSocketRequester,
    private val wirelessRequester: IWirelessSocketRequester,
    internal val roomGroupRequester: IDeviceSetSocketRequester,
    internal val stringProvider: StringProvider,
    private val roomsApi: RoomsApi,
    private val groupsApi: GroupsApi,
    private val zwaveApi: IZWaveApiRequester,
) : ILoggable {

    /**
     * The storage flow is obtained when this suspend call runs, but nothing is read until the
     * returned flow is collected. Each list the storage emits yields exactly one mapped list
     * downstream, so an empty list emits an empty list.
     */
    suspend fun subscribeToRooms(): Flow<List<RoomGroupDto>> {
        val rooms = roomStorage.getRoomListFlow()
        return flow { rooms.collect(RoomsDtoCollector(this, this@RoomGroupListUseCase)) }
    }

    suspend fun subscribeToGroups(): Flow<List<RoomGroupDto>> {
        val groups = groupStorage.getGroupListFlow()
        return flow { groups.collect(GroupsDtoCollector(this, this@RoomGroupListUseCase)) }
    }

    /**
     * Same pattern as subscribeToRooms, except that each item is built with roomId and deviceName,
     * so only the matching room carries the name.
     */
    suspend fun subscribeToRoomsForDevices(roomId: Long, deviceName: String?): Flow<List<RoomGroupInDeviceDto>> {
        val rooms = roomStorage.getRoomListFlow()
        return flow { rooms.collect(RoomsDevicesCollector(this, this@RoomGroupListUseCase, roomId, deviceName)) }
    }

    suspend fun subscribeToGroupsForDevices(groupId: Long, deviceName: String?): Flow<List<RoomGroupInDeviceDto>> {
        val groups = groupStorage.getGroupListFlow()
        return flow { groups.collect(GroupsDevicesCollector(this, this@RoomGroupListUseCase, groupId, deviceName)) }
    }

    /**
     * Each failure is thrown with a localized message from stringProvider, and the throw stops the
     * remaining steps.
     */
    suspend fun deleteRoomGroup(id: Long, isGroup: Boolean): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            val source = if (isGroup) groupStorage.getGroupById(id) else roomStorage.getRoomById(id)

            // A missing room or group is reported only with the generic unknown-error text.
            if (source == null) {
                throw Throwable(stringProvider.getString(R.string.unknown_error))
            }

            // The scene check runs before anything is changed, so a set referenced by a valid
            // scene is left untouched. Scenes refer to sets by number, hence source.number rather
            // than id.
            if (isUsedInScene(source.number.toLong(), isGroup)) {
                val errorMessage = if (isGroup)
                    R.string.safe_group_removing_warning_message
                else
                    R.string.safe_room_removing_warning_message
                log("${if (isGroup) "Group" else "Room"} with id $id is used in scene")
                throw Throwable(stringProvider.getString(errorMessage))
            }

            // Devices are detached before the set itself is removed, so if this step fails the
            // room or group still exists. The cause is logged and replaced by the generic delete
            // error.
            deleteRoomGroupForDevices(source.number.toLong(), isGroup).exceptionOrNull()?.let {
                log("Failed to delete ${if (!isGroup) "room" else "group"} for devices, id: $id", it)
                throw Exception(stringProvider.getString(R.string.delete_error_message))
            }
            removeRoomGroup(source, isGroup).exceptionOrNull()?.let {
                log("Failed to delete ${if (!isGroup) "room" else "group"} from hub, id: $id", it)
                throw Exception(stringProvider.getString(R.string.delete_error_message))
            }
        }
    }

    /**
     * Scans the conditions and actions of every valid scene for a reference of the requested kind,
     * and invalid scenes are skipped even if they refer to it. Actions have no separate room type:
     * a RoomGroupActionModel that is also a GroupActionModel counts as a group, and any other
     * counts as a room. Example: with isGroup false and setNumber 3, an action that is only a
     * RoomGroupActionModel with number 3 returns true.
     */
    fun isUsedInScene(setNumber: Long, isGroup: Boolean): Boolean {
        for (scene in sceneDbInteractor.getScenes()) {
            if (!scene.isValid) continue

            for (condition in scene.conditions) {
                if (isGroup && condition is GroupConditionModel && condition.number == setNumber.toInt()) {
                    return true
                }
                if (!isGroup && condition is RoomConditionModel && condition.number == setNumber.toInt()) {
                    return true
                }
            }

            for (action in scene.actions) {
                if (isGroup && action is GroupActionModel && action is RoomGroupActionModel && action.number == setNumber.toInt()) {
                    return true
                }
                if (!isGroup && action !is GroupActionModel && action is RoomGroupActionModel && action.number == setNumber.toInt()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * id here is the set number passed by deleteRoomGroup, compared with each device's roomId or
     * groupId. Matching Z-Wave devices, then matching wireless devices, have that field set to 0
     * and are pushed one at a time. An exception from any push stops the loop, and devices handled
     * before it stay reset.
     */
    internal suspend fun deleteRoomGroupForDevices(id: Long, isGroup: Boolean): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            deviceProvider.fetchZWaveForCurrentMezzo().forEach { device ->
                if (isGroup) {
                    if (device.groupId == id.toInt()) {
                        device.groupId = 0
                        updateZwDevice(device)
                    }
                } else {
                    if (device.roomId == id.toInt()) {
                        device.roomId = 0
                        updateZwDevice(device)
                    }
                }
            }
            deviceProvider.fetchTWRForCurrentMezzo().forEach { device ->
                if (isGroup) {
                    if (device.groupId == id.toInt()) {
                        device.groupId = 0
                        updateWirelessDevice(device)
                    }
                } else {
                    if (device.roomId == id.toInt()) {
                        device.roomId = 0
                        updateWirelessDevice(device)
                    }
                }
            }
        }
    }

    /**
     * Applies the change in the order hub, local database, sphere. A failed sphere update is only
     * logged and is not reported to the caller.
     */
    private fun updateZwDevice(device: ZWaveDevice) {
        zwRequester.editZwaveDevice(device)
        log("Zw device's room/group was deleted form hub, deviceId: ${device.deviceNumber}")
        device.updateDb()
        log("Zw device was updated in local db, deviceId: ${device.deviceNumber}")
        if (zwaveApi.updateDevice(device.toZWaveUpdateRequest()).isFailed()) {
            log("Failed to reset zw device room/group on sphere: ${device.deviceNumber}")
            return
        }
        log("Zw device room/group was updated on sphere: ${device.deviceNumber}")
    }

    /**
     * Follows the same hub, local database, sphere order as updateZwDevice, using the static
     * WirelessDeviceApiRequester for the sphere call. A sphere failure is again only logged.
     */
    private fun updateWirelessDevice(device: WirelessDevice) {
        wirelessRequester.changeWirelessDevice(device)
        log("Wireless device's room/group was deleted from hub, deviceId: ${device.number}")
        device.updateDb()
        log("Wireless device was updated in local db, deviceId: ${device.number}")
        if (WirelessDeviceApiRequester.updateWirelessDeviceInfo(WirelessDeviceRequest(device)).isFailed()) {
            log("Failed to update wireless device on sphere, device number: ${device.number}")
            return
        }
        log("Wireless device was updated on sphere, device number: ${device.number}")
    }

    /**
     * Runs only after the devices are detached. A throw from removeDeviceSet skips the sphere
     * deletion.
     */
    private suspend fun removeRoomGroup(
        roomGroup: DeviceSet<*>,
        isGroup: Boolean
    ): Result<Unit> {
        return runWithContextAndCatch(backgroundDispatcher) {
            // Removes the room/group from the hub, then from the sphere
            roomGroupRequester.removeDeviceSet(roomGroup)
            val number = roomGroup.number.toInt()
            if (isGroup) deleteGroupFromSphere(number) else deleteRoomFromSphere(number)
        }
    }

    /**
     * Logs the outcome of the sphere call, success or failure with its cause, and returns the
     * Result unchanged.
     */
    internal suspend fun deleteRoomFromSphere(number: Int): Result<Unit> {
        val result: Result<Unit> = runWithContextAndCatch(backgroundDispatcher) { roomsApi.deleteRoomFromSphere(number) }
        result.exceptionOrNull()?.let { log("Failed to delete room from sphere, number: $number", it) }
        if (result is Result.Success) {
            log("Room was deleted from sphere, number: $number")
        }
        return result
    }

    /**
     * Group counterpart of deleteRoomFromSphere, with the same logging and return.
     */
    internal suspend fun deleteGroupFromSphere(number: Int): Result<Unit> {
        val result: Result<Unit> = runWithContextAndCatch(backgroundDispatcher) { groupsApi.deleteGroupFromSphere(number) }
        if (result is Result.Success) {
            log("Group was deleted from sphere, number: $number")
        }
        result.exceptionOrNull()?.let { log("Failed to delete group from sphere, number: $number", it) }
        return result
    }

    /**
     * The device name is attached only to the room whose nullable number equals roomId. A room
     * with a null number, or with any other number, gets null in that field.
     */
    internal fun toRoomGroupInDeviceDto(
        room: Room,
        roomId: Long,
        deviceName: String?
    ): RoomGroupInDeviceDto {
        return RoomGroupInDeviceDto(
            room.id,
            room.name,
            if (room.number?.equals(roomId) == true) deviceName else null
        )
    }

    /**
     * Group counterpart that applies the same rule against groupId.
     */
    internal fun toRoomGroupInDeviceDto(
        group: Group,
        groupId: Long,
        deviceName: String?
    ): RoomGroupInDeviceDto {
        return RoomGroupInDeviceDto(
            group.id,
            group.name,
            if (group.number?.equals(groupId) == true) deviceName else null
        )
    }

    /**
     * Only the id and name are carried over; this is used by subscribeToRooms through
     * RoomsDtoCollector.
     */
    internal fun toRoomGroupDto(room: Room): RoomGroupDto {
        return RoomGroupDto(
            room.id,
            room.name
        )
    }

    internal fun toRoomGroupDto(group: Group): RoomGroupDto {
        return RoomGroupDto(
            group.id,
            group.name
        )
    }
}
