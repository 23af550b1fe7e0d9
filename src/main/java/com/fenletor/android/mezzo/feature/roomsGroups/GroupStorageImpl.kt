/*
 * Reads the current hub's groups from the content provider. It offers a live list, lookups by row
 * id or by number within the hub, and a suspending fetch of all groups on the injected dispatcher.
 */
package com.fenletor.android.mezzo.feature.roomsGroups

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.Group
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class GroupStorageImpl(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider
) : GroupStorage {

    /** The groups of the hub that is current when this is called. */
    override fun getGroupListFlow(): Flow<List<Group>> = DatabaseObserver.observeEntity(
        Group::class.java,
        MezzoContentProvider.CONTENT_URI_GROUPS,
        selection = "mezzo_id = ?",
        selectionArgs = arrayOf(hubProvider.requireHub().id.toString()),
        dispatcher = dispatcher
    )

    /**
     * Looks up by row id alone, with no hub filter.
     */
    override fun getGroupById(id: Long): Group? = DbModel.byId(MezzoContentProvider.CONTENT_URI_GROUPS, id, Group::class.java)

    /**
     * Model ids are the row ids here, so this only delegates.
     */
    override fun getGroupByModelId(modelId: Long): Group? = getGroupById(modelId)

    /**
     * Matches on both number and the current hub's id, so a number from another hub finds nothing
     * and throws.
     */
    override fun getGroupByNumber(number: Long): Group {
        val hubId = hubProvider.requireHub().id
        return cupboard.query(MezzoContentProvider.CONTENT_URI_GROUPS, Group::class.java)
            .withSelection("number = ? AND mezzo_id = ?", number.toString(), hubId.toString())
            .get() ?: throw NoSuchElementException("No group with number $number")
    }

    override suspend fun fetchAllForCurrentMezzo(): List<Group> = withContext(dispatcher) {
        // Uses the nullable hub id rather than requireHub, so the no-hub case is left to
        // fetchForHub.
        fetchForHub(MezzoContentProvider.CONTENT_URI_GROUPS, Group::class.java, hubProvider.hub?.id)
    }
}
