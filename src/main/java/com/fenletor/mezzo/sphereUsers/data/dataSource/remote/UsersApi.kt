/*
 * Declares the cloud calls behind UsersRepository. The repository runs each one through its io
 * wrapper, so anything a call throws reaches callers as a Failure. Users are addressed by two ids,
 * the sphere user id and the per-hub unit user id.
 */
package com.fenletor.mezzo.sphereUsers.data.dataSource.remote

import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import com.fenletor.mezzo.sphereUsers.domain.model.UserType

/**
 * The current hub's users on the cloud.
 */
interface UsersApi {
    suspend fun getAll(): List<UserModel>

    /**
     * UsersRepository.delete passes sphereUserId and the user's unit user id, checking first that
     * the unit user id is not null.
     */
    suspend fun delete(userId: Int, unitUserId: Int)

    suspend fun changePassword(userId: Int, oldPassword: String, newPassword: String)

    suspend fun changeAvatar(userId: Int, file: ByteArray, fileName: String): AvatarUrl

    suspend fun update(user: UserModel)

    suspend fun getCurrent(): UserModel

    /**
     * UsersRepository.changeRole passes the signed-in user's id as sphereUserId and the edited
     * user's unit user id as unitUserId.
     */
    suspend fun changeRole(unitUserId: Int, userType: UserType, sphereUserId: Int)

    suspend fun getUserPin(sphereUserId: Int): String

    suspend fun changeUserPin(sphereUserId: Int, newPin: String)
}
