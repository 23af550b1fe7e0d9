package com.fenletor.android.mezzo.feature.users.storage

import android.content.ContentValues
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** The current hub's users, kept as SphereUser rows. */
class UsersStorageImpl(
    private val hubProvider: HubProvider,
    private val dispatcher: CoroutineDispatcher,
) : UsersStorage {

    override suspend fun update(user: UserModel) {
        withContext(dispatcher) {
            val values = ContentValues().apply {
                put("email", user.email)
                put("first_name", user.firstName)
                put("middle_name", user.middleName)
                put("last_name", user.lastName)
                put("preferred_name", user.preferredName)
                put("phone_number", user.phone)
                put("avatar_url", user.avatarUrl.url)
                put("type", MezzoUserType.fromUserType(user.userType).toNewUserType().name)
            }
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_SPHERE_USER, values,
                "mezzo_id = ? AND user_id = ?", hubProvider.requireHub().id.toString(), user.id.toString()
            )
        }
    }
}
