package com.fenletor.android.mezzo.feature.roomsGroups

import com.fenletor.android.mezzo.model.Room
import kotlinx.coroutines.flow.Flow

/** The stored rooms of the current hub. */
interface RoomStorage {
    fun getRoomListFlow(): Flow<List<Room>>
    fun getRoomById(id: Long): Room?
    /** Null when no room has this id, such as the 0 that "remove" picks. */
    fun getRoomByModelId(modelId: Long): Room?
    /** The room of the current hub with this number; throws NoSuchElementException when none. */
    fun getRoomByNumber(number: Long): Room
    suspend fun fetchAllForCurrentMezzo(): List<Room>
}
