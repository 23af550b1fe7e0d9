package com.fenletor.android.mezzo.feature.roomsGroups

import com.fenletor.android.mezzo.model.Group
import kotlinx.coroutines.flow.Flow

/** The stored groups of the current hub. */
interface GroupStorage {
    fun getGroupListFlow(): Flow<List<Group>>
    fun getGroupById(id: Long): Group?
    /** Null when no group has this id, such as the 0 that "remove" picks. */
    fun getGroupByModelId(modelId: Long): Group?
    /** The group of the current hub with this number; throws NoSuchElementException when none. */
    fun getGroupByNumber(number: Long): Group
    suspend fun fetchAllForCurrentMezzo(): List<Group>
}
