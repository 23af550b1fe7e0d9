package com.fenletor.mezzo.sphereUsers.data.dataSource.local

import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import kotlinx.coroutines.flow.Flow

/** The users of the current hub, kept by the app. */
interface UsersStorage {
    /** Every stored user, emitted again after each change. */
    fun fetchAll(): Flow<List<UserModel>>

    /** The stored user with [modelId], emitted again after each change. */
    fun fetch(modelId: String): Flow<UserModel>

    /** The signed-in user, or null when none is stored. */
    suspend fun fetchCurrent(): UserModel?

    /** Replaces the stored users with [users]. */
    suspend fun putUsers(users: List<UserModel>)

    /** Writes the changed details of the stored user with the same id. */
    suspend fun update(user: UserModel)

    /** Records [user] as the signed-in user's account on the current hub. */
    suspend fun updateCurrent(user: UserModel)

    suspend fun delete(user: UserModel)
}
