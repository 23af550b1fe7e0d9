package com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote

/**
 * Rooms as the Sphere cloud keeps them, identified by their hub number.
 */
interface RoomsApi {
    /**
     * Creates or renames the room with [number].
     */
    suspend fun putRoomOnSphere(name: String, number: Int)

    suspend fun deleteRoomFromSphere(number: Int)
}
