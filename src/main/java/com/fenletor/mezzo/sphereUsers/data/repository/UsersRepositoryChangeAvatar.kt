/*
 * Rejects avatar files over 1,048,576 bytes, uploads the rest through the api, then saves a user
 * copy carrying the returned URL.
 */
package com.fenletor.mezzo.sphereUsers.data.repository

import com.fenletor.mezzo.sphereUsers.domain.model.UserModel

suspend fun UsersRepository.changeAvatarBody(file : ByteArray, user : UserModel, fileName: String) {
    if(file.size > 1_048_576) throw IllegalArgumentException("Max upload size 1 mb")
    val newLogo = api.changeAvatar(user.sphereUserId, file, fileName)
    storage.update(user.copy(avatarUrl = newLogo))
}
