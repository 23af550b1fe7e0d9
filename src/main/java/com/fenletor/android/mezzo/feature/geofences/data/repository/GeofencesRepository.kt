/*
 * Keeps a local geofence store in step with a socket requester and a remote API. Reads come from
 * storage as flows mapped to UI models. Add, update, remove and sync go to the socket first, then
 * write storage, look up addresses and call the reactivation use case. Each suspend entry point
 * runs on the background dispatcher and wraps errors in Result, rethrowing CancellationException
 * so cancellation still propagates. Removal is refused while a scene references the geofence, and
 * sync matches local records to remote ones by number.
 */
package com.fenletor.android.mezzo.feature.geofences.data.repository

import com.fenletor.android.mezzo.api.requester.scene.database.SceneDatabase
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.local.GeofenceStorage
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.AddressProvider
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.GeofenceSocketRequester
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.GeofencesApi
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUsedInSceneException
import com.fenletor.android.mezzo.feature.geofences.domain.model.toUIModel
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.ReactivateGeofencesUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class GeofencesRepository(
    private val storage: GeofenceStorage,
    private val socketRequester: GeofenceSocketRequester,
    private val apiRequester: GeofencesApi,
    private val scenesDatabase: SceneDatabase,
    private val addressProvider: AddressProvider,
    private val reactivateGeofencesUseCase: ReactivateGeofencesUseCase,
    private val backgroundDispatcher: CoroutineDispatcher
) : ILoggable {

    /**
     * Scenes are passed as an empty list, so this stream's UI model carries no scene usage, unlike
     * observeAllGeofences.
     */
    fun observeGeofence(modelId: String): Flow<GeofenceUIModel?> {
        return storage.subscribeGeofence(modelId)
            .map {
                it?.toUIModel(listOf())
            }.flowOn(backgroundDispatcher)
    }

    /**
     * Each emission queries the scene database once per geofence, keyed by its number converted to
     * Int, and flowOn moves those lookups off the collector's thread.
     */
    fun observeAllGeofences(): Flow<List<GeofenceUIModel>> {
        return storage.subscribeToAllForCurrentMezzo()
            .map { geofences ->
                geofences.map {
                    it.toUIModel(
                        scenesDatabase.getGeofenceScenes(it.number.toInt())
                    )
                }
            }.flowOn(backgroundDispatcher)
    }

    /**
     * The steps run in order: existence check, scene check, socket removal, API removal,
     * deactivation, then local deletion. A socket failure therefore jumps to the outer catch with
     * the local record still present.
     */
    suspend fun removeGeofence(id: Long): Result<Unit> = withContext(backgroundDispatcher) {
        val model = storage.fetchById(id) ?: return@withContext Result.Failure(
            IllegalArgumentException("No geofence with id: $id")
        )
        // Scenes reference geofences by an Int number, so the number is narrowed here, and only
        // the first blocking scene's name goes into the exception.
        val checkScenes = scenesDatabase.getGeofenceScenes(model.number.toInt())
        if (checkScenes.isNotEmpty()) {
            return@withContext Result.Failure(GeofenceUsedInSceneException(checkScenes.first().name))
        }
        return@withContext try {
            socketRequester.removeGeofence(model.number)
            // A failure on the server side does not stop the local removal
            try {
                apiRequester.removeGeofence(model.number)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
            reactivateGeofencesUseCase.deactivate(listOf(model.number))
            storage.remove(id)
            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    suspend fun addGeofence(geofence: GeofenceModel): Result<Unit> =
        withContext(backgroundDispatcher) {
            return@withContext try {
                val response = socketRequester.addGeofence(
                    geofence
                )
                // The socket's number replaces the caller's, since addOrUpdateGeofence throws
                // IllegalStateException on a null number, which the catch below would turn into a
                // Failure.
                val geof = geofence.copy(number = response.number)
                addOrUpdateGeofence(geof)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Unlike add, the caller's number is kept. A geofence without one fails in addOrUpdateGeofence
     * after the socket update has already been sent.
     */
    suspend fun updateGeofence(geofence: GeofenceModel): Result<Unit> =
        withContext(backgroundDispatcher) {
            return@withContext try {
                socketRequester.updateGeofence(geofence)
                addOrUpdateGeofence(geofence)
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Local entries absent remotely are deactivated and deleted, matches are patched and
     * reactivated, and remote entries with no local counterpart are inserted and then reactivated
     * in one call.
     */
    suspend fun sync(): Result<Unit> = withContext(backgroundDispatcher) {
        try {
            val remote = socketRequester.getAllGeofences().list.map { geofence ->
                val address = addressProvider.getAddress(geofence.lat, geofence.lng).getOrNull()
                geofence.copy(address = address ?: "")
            }
            val local = storage.fetchAllForCurrentMezzo()
            // Each local record is handled in its own child coroutine of this withContext scope.
            // awaitAll rethrows the first failure, and the outer catch turns it into a Failure.
            local.map {
                async {
                    val match = remote.firstOrNull { r -> r.number == it.number }
                    if (match == null) {
                        reactivateGeofencesUseCase.deactivate(listOf(it.number))
                        storage.remove(it.id)
                    } else {
                        storage.patchGeofence(match, it)
                        reactivateGeofencesUseCase.reactivate(listOf(it.number))
                    }
                }
            }.awaitAll()
            // For example, local numbers 1 and 2 against remote numbers 2 and 3 delete 1, patch 2
            // and insert 3.
            val newRemote = remote.filter { model -> local.none { it.number == model.number } }
            newRemote.forEach {
                storage.insertOrUpdate(it)
            }
            if (newRemote.isNotEmpty()) {
                // mapNotNull drops remote entries whose number is null before reactivation.
                reactivateGeofencesUseCase.reactivate(newRemote.mapNotNull { it.number })
            }

            Result.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * Blocks the calling thread until sync completes, so callers outside a coroutine get the same
     * Result.
     */
    fun syncRx(): Result<Unit> = runBlocking {
        sync()
    }

    /**
     * Storage is written before the remote calls, so the local copy stays even if they fail. The
     * API failure is kept as a Result inside its async and not returned, while a reactivation
     * failure propagates to the caller's catch.
     */
    private suspend fun addOrUpdateGeofence(geofence: GeofenceModel) {
        val geoNumber = checkNotNull(geofence.number)
        val address = addressProvider.getAddress(geofence.lat, geofence.lng).getOrNull()
        val toInsert = geofence.copy(address = address ?: "N/A")
        storage.insertOrUpdate(toInsert)
        coroutineScope {
            val reactivateOperation = async {
                reactivateGeofencesUseCase.reactivate(listOf(geoNumber))
            }
            val sphereOperation = async {
                try {
                    apiRequester.createOrUpdateGeofence(geofence)
                    Result.Success(Unit)
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    Result.Failure(e)
                }
            }
            // Both branches run concurrently, and coroutineScope does not return until both have
            // finished.
            awaitAll(reactivateOperation, sphereOperation)
        }
    }
}
