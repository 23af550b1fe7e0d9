/*
 * Stores the current hub's users as SphereUser rows and maps them to and from UserModel. Reads
 * come as live flows or one-shot queries. Writes either patch one row, replace every row of the
 * hub, or swap in the signed-in user. The last two hold usersLock around their delete and insert.
 */
package com.fenletor.android.mezzo.feature.users.storage

import android.content.ContentValues
import com.fenletor.android.mezzo.api.model.SphereUser
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sphereUsers.data.dataSource.local.UsersStorage
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.mezzo.sphereUsers.domain.model.AvatarUrl
import com.fenletor.mezzo.sphereUsers.domain.model.UserModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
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
            // Patches the columns in place, so a user with no row for this hub changes nothing.
            // The type column holds the name of the converted type.
            cupboard.update(
                MezzoContentProvider.CONTENT_URI_SPHERE_USER, values,
                "mezzo_id = ? AND user_id = ?", hubProvider.requireHub().id.toString(), user.id.toString()
            )
        }
    }

    private val uri get() = MezzoContentProvider.CONTENT_URI_SPHERE_USER

    private val hubId get() = hubProvider.requireHub().id.toString()

    override fun fetchAll(): Flow<List<UserModel>> = flow {
        // With no hub yet, known or stored, there are no users to list.
        val mezzoId = runCatching { hubId }.getOrElse { return@flow emit(emptyList()) }
        // Each change to the hub's rows is handed to UsersCollector together with this flow.
        DatabaseObserver.observeEntity(SphereUser::class.java, uri, selection = "mezzo_id = ?", selectionArgs = arrayOf(mezzoId), dispatcher = dispatcher)
            .collect(UsersCollector(this))
    }

    /**
     * Emits nothing while the user has no row, because a missing row becomes null and
     * filterNotNull drops it.
     */
    override fun fetch(modelId: String): Flow<UserModel> = flow<UserModel?> {
        DatabaseObserver.observeEntity(
            SphereUser::class.java, uri, selection = "mezzo_id = ? AND user_id = ?", selectionArgs = arrayOf(hubId, modelId), dispatcher = dispatcher
        ).collect { UserCollector<SphereUser?>(this).emit(it.firstOrNull()) }
    }.filterNotNull()

    override suspend fun fetchCurrent(): UserModel? = withContext(dispatcher) {
        // With no hub yet, known or stored, there is no current user of it.
        val mezzoId = runCatching { hubId }.getOrElse { return@withContext null }
        // Only the row flagged is_current counts, and none gives null.
        cupboard.query(uri, SphereUser::class.java).withSelection("mezzo_id = ? AND is_current = 1", mezzoId).get()?.toUserModel()
    }

    /** One row a user: the list and the signed-in user, written at the same time by a refresh, replace each other's row. */
    override suspend fun putUsers(users: List<UserModel>) = withContext(dispatcher) {
        // A hub the wizard signs in to is stored only when the wizard finishes: nothing to keep yet.
        val hub = runCatching { hubProvider.requireHub().id }.getOrElse { return@withContext }
        // The delete and the inserts run under the lock, and each row's is_current comes from that
        // model's own current flag.
        synchronized(usersLock) {
            cupboard.delete(uri, "mezzo_id = ?", hub.toString())
            users.forEach { it.toSphereUser(hub, isCurrent = it.current).updateDb() }
        }
    }

    override suspend fun updateCurrent(user: UserModel) = withContext(dispatcher) {
        val hub = runCatching { hubProvider.requireHub().id }.getOrElse { return@withContext }
        synchronized(usersLock) {
            // Clears any row flagged current and this user's own row, then writes the user as
            // current. With rows for 3 (current), 5 and 7, updateCurrent of 5 leaves 5 (current)
            // and 7.
            cupboard.delete(uri, "mezzo_id = ? AND (is_current = 1 OR user_id = ?)", hub.toString(), user.id.toString())
            user.toSphereUser(hub, isCurrent = true).updateDb()
        }
        // Makes withContext yield Unit whatever the block last returned.
        Unit
    }

    /**
     * Reads the hub through hubId, so unlike the writes above, a missing hub ends in whatever
     * requireHub throws.
     */
    override suspend fun delete(user: UserModel) = withContext(dispatcher) {
        cupboard.delete(uri, "mezzo_id = ? AND user_id = ?", hubId, user.id.toString())
        // Discards the delete's result so the function returns Unit.
        Unit
    }
}

/** Keeps a refresh's two writers of the users' rows from interleaving. */
private val usersLock = Any()

/**
 * Maps a row back to a UserModel. A null user id becomes 0, and a value beyond Int range wraps
 * under toInt. A null type becomes UNKNOWN, a null avatar becomes an empty URL, and blocked is
 * always false.
 */
internal fun SphereUser.toUserModel() = UserModel(
    communityId = "-1",
    id = userId?.toInt() ?: 0,
    preferredName = preferredName,
    phone = phoneNumber,
    email = email,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName,
    avatarUrl = AvatarUrl(avatarUrl.orEmpty()),
    userType = (userType ?: MezzoUserType.UNKNOWN).toUserType(),
    blocked = false,
    unitUserId = unitUserId,
    current = isCurrent,
)

/**
 * Writes a null preferred name as an empty string, so it comes back as "" rather than null. The
 * hub id and the current flag come from the caller, not the model.
 */
private fun UserModel.toSphereUser(hubId: Long, isCurrent: Boolean) = SphereUser().also {
    it.userId = id.toLong()
    it.email = email
    it.firstName = firstName
    it.middleName = middleName
    it.lastName = lastName
    it.preferredName = preferredName.orEmpty()
    it.phoneNumber = phone
    it.avatarUrl = avatarUrl.url
    it.userType = MezzoUserType.fromUserType(userType)
    it.unitUserId = unitUserId
    it.mezzoId = hubId
    it.isCurrent = isCurrent
}
