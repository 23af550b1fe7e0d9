/*
 * Serves the current hub's users to the screens. Reads come straight from UsersStorage as flows.
 * Each change goes to UsersApi first and is written to storage only after that call returns, so a
 * failed call leaves storage as it was. Work runs on backgroundDispatcher, and io turns anything
 * thrown into Result.Failure except cancellation, which it rethrows.
 */
package com.fenletor.mezzo.sphereUsers.data.repository

import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.mezzo.sphereUsers.data.dataSource.remote.UsersApi
import com.fenletor.mezzo.sphereUsers.data.dataSource.socketRequester.UserSocketRequester
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** The current hub's users: kept by the app, changed on the cloud. */
class UsersRepository(
    internal val api: UsersApi,
    internal val storage: UsersStorage,
    private val socketRequester: UserSocketRequester,
    private val backgroundDispatcher: CoroutineDispatcher,
) {

    fun loadUsers(): Flow<List<UserModel>> = storage.fetchAll()

    fun loadUser(modelId: String): Flow<UserModel> = storage.fetch(modelId)

    /**
     * This call is not wrapped in io, so a storage failure reaches the caller as an exception
     * rather than a Failure.
     */
    suspend fun getCurrentUser(): UserModel? = withContext(backgroundDispatcher) { storage.fetchCurrent() }

    /** Reloads the cloud's users, the signed-in user and the hub's users; stores them only when all arrive. */
    suspend fun refresh(): Result<Unit> = io { coroutineScope { refreshBody(this) } }

    /**
     * If api.update throws, storage.update is skipped and the returned Failure holds the error.
     */
    suspend fun update(user: UserModel, oldEmail: String): Result<Unit> = io {
        api.update(user)
        storage.update(user)
    }

    suspend fun delete(user: UserModel): Result<Unit> = io {
        // checkNotNull throws IllegalStateException for a user without a unit user id before any
        // request is sent, and io returns it as a Failure.
        api.delete(user.sphereUserId, checkNotNull(user.unitUserId))
        storage.delete(user)
    }

    suspend fun changeRole(user: UserModel, userType: UserType, currentUserId: Int): Result<Unit> = io {
        api.changeRole(checkNotNull(user.unitUserId), userType, currentUserId)
        // Storage gets a copy that differs only in userType; copy carries the current flag along
        // with every other constructor field.
        storage.update(user.copy(userType = userType))
    }

    suspend fun changeAvatar(user: UserModel, file: ByteArray, fileName: String): Result<Unit> =
        io { changeAvatarBody(file, user, fileName) }

    /**
     * Returns kotlin.Result rather than the shared Result type. runCatching catches every
     * Throwable, cancellation included.
     */
    suspend fun changePassword(userId: Int, oldPassword: String, newPassword: String): kotlin.Result<Unit> =
        withContext(backgroundDispatcher) { runCatching { api.changePassword(userId, oldPassword, newPassword) } }

    suspend fun getPinCode(sphereUserId: Int): Result<String> = io { api.getUserPin(sphereUserId) }

    suspend fun changePinCode(sphereUserId: Int, newPin: String): Result<Unit> = io { api.changeUserPin(sphereUserId, newPin) }

    /**
     * These three calls pass straight through without switching to backgroundDispatcher or
     * wrapping errors.
     */
    internal suspend fun updateUnitUser(user: UserModel) = storage.updateCurrent(user)

    internal suspend fun putUsers(users: List<UserModel>) = storage.putUsers(users)

    internal suspend fun refreshHubUsers() = socketRequester.refreshHubUsers()

    private suspend fun <T> io(block: suspend () -> T): Result<T> = withContext(backgroundDispatcher) {
        try {
            Result.Success(block())
        } catch (e: Throwable) {
            // On the JVM, kotlinx coroutines' CancellationException is this java.util.concurrent
            // type, so a cancelled coroutine is rethrown here rather than reported as a Failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}

/**
 * Suspends until the cloud's full user list arrives; it returns the list itself, not a Deferred.
 */
internal suspend fun usersResponseDeferred(repository: UsersRepository): List<UserModel> = repository.api.getAll()

internal suspend fun currentUserResponseDeferred(repository: UsersRepository): UserModel = repository.api.getCurrent()

internal suspend fun hubUsersDeferred(repository: UsersRepository) = repository.refreshHubUsers()
