/*
 * Local geofence storage that routes every query and write through the injected background
 * coroutine dispatcher. Observation methods return Flows built by DatabaseObserver, either from
 * the geofences content URI filtered by the current hub's id or by matching one entity by its id.
 * One-shot reads and writes wrap helper functions in withContext, and the methods tied to the
 * current mezzo read the hub id from HubManager at call time.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.local

import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.database.DatabaseObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class GeofenceStorageImpl(private val backgroundDispatcher: CoroutineDispatcher): GeofenceStorage {

    /**
     * The hub id is read once, when this flow is built, so a later hub change keeps the flow
     * emitting rows for the old mezzo_id until this method is called again.
     */
    override fun subscribeToAllForCurrentMezzo() = DatabaseObserver.observeEntity(
        Geofence::class.java,
        MezzoContentProvider.CONTENT_URI_GEOFENCES,
        selection = "mezzo_id = ?",
        selectionArgs = arrayOf(HubManager.requireHub().id.toString()),
        dispatcher = backgroundDispatcher
    ). flowOn(backgroundDispatcher)

    /**
     * Matching happens per entity inside this lambda; a non-numeric modelId throws
     * NumberFormatException whenever the lambda runs, and entities with a null id never match.
     */
    override fun subscribeGeofence(modelId: String): Flow<Geofence?> = DatabaseObserver.observeOneEntity(
        Geofence::class.java,
        dispatcher = backgroundDispatcher,
        selection = {
            val idLong = modelId.toLong()
            it.id != null && it.id == idLong
        }
    )

    override suspend fun patchGeofence(patch: GeofenceModel, model: Geofence) = withContext(backgroundDispatcher) {
        patchGeofenceInternal(model, patch)
    }

    override suspend fun fetchAll(): List<Geofence> = withContext(backgroundDispatcher) {
        fetchAllInternal()
    }

    /**
     * With no current hub this returns an empty list without switching dispatcher.
     */
    override suspend fun fetchAllForCurrentMezzo(): List<Geofence> = HubManager.hub?.id?.let {
        withContext(backgroundDispatcher) {
            fetchAllForCurrentMezzoInternal(it)
        }
    } ?: emptyList()

    /**
     * Returns null when there is no current hub.
     */
    override suspend fun fetchByForCurrentMezzo(number: Long)= HubManager.hub?.id?.let {
        withContext(backgroundDispatcher) {
            fetchByForCurrentMezzoInternal(it, number)
        }
    }

    override suspend fun fetchByNumbersForCurrentMezzo(numbers: List<Long>) = withContext(backgroundDispatcher) {
        fetchByNumbersForCurrentMezzoInternal(numbers)
    }

    override suspend fun fetchById(id: Long): Geofence? = withContext(backgroundDispatcher) {
        fetchByIdInternal(id)
    }

    override suspend fun updateStatus(id: Long, status: UserLocationStatus) = withContext(backgroundDispatcher) {
        updateStatusInternal(id, status)
    }

    override suspend fun defaultStatusForAllGeoForCurrentMezzo() = withContext(backgroundDispatcher) {
        defaultStatusForAllGeoForCurrentMezzoInternal()
    }

    override suspend fun remove(id: Long) = withContext(backgroundDispatcher) {
        removeInternal(id)
    }

    override suspend fun insertOrUpdate(geofence: GeofenceModel) = withContext(backgroundDispatcher) {
        insertOrUpdateInternal(geofence)
    }

}
