package com.fenletor.mezzo.roomsAndGroups.data.dataSource.remote

/**
 * Groups as the Sphere cloud keeps them, identified by their hub number.
 */
interface GroupsApi {
    /**
     * Creates or renames the group with [number].
     */
    suspend fun putGroupOnSphere(name: String, number: Int)

    suspend fun deleteGroupFromSphere(number: Int)
}
