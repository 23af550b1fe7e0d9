/*
 * Reads the current hub's rooms from the content provider. It offers a live list fixed to the hub
 * current at call time, lookups by row id or by number within that hub, and a suspending fetch on
 * the injected dispatcher.
 */
package com.fenletor.android.mezzo.feature.roomsGroups

import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.db.fetchForHub
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.Room
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class RoomStorageImpl(
    private val dispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider
) : RoomStorage {

    /** The rooms of the hub that is current when this is called. */
    override fun getRoomListFlow(): Flow<List<Room>> = DatabaseObserver.observeEntity(
        Room::class.java,
        MezzoContentProvider.CONTENT_URI_ROOMS,
        selection = "mezzo_id = ?",
        selectionArgs = arrayOf(hubProvider.requireHub().id.toString()),
        dispatcher = dispatcher
    )

    /**
     * A row id lookup with no hub filter.
     */
    override fun getRoomById(id: Long): Room? = DbModel.byId(MezzoContentProvider.CONTENT_URI_ROOMS, id, Room::class.java)

    /**
     * Model ids are row ids here, so this only delegates.
     */
    override fun getRoomByModelId(modelId: Long): Room? = getRoomById(modelId)

    /**
     * Filters on number and the current hub's id, and throws rather than returning null when
     * nothing matches.
     */
    override fun getRoomByNumber(number: Long): Room {
        val hubId = hubProvider.requireHub().id
        return cupboard.query(MezzoContentProvider.CONTENT_URI_ROOMS, Room::class.java)
            .withSelection("number = ? AND mezzo_id = ?", number.toString(), hubId.toString())
            .get() ?: throw NoSuchElementException("No room with number $number")
    }

    override suspend fun fetchAllForCurrentMezzo(): List<Room> = withContext(dispatcher) {
        // Passes hub?.id, so a missing hub reaches fetchForHub as null instead of throwing here.
        fetchForHub(MezzoContentProvider.CONTENT_URI_ROOMS, Room::class.java, hubProvider.hub?.id)
    }
}
