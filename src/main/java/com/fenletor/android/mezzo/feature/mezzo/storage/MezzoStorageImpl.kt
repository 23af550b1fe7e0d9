/*
 * Bridges the app's hub provider to the shared MezzoStorage interface, exposing the current hub as
 * a flow.
 */
package com.fenletor.android.mezzo.feature.mezzo.storage

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedCore.model.MezzoModel
import com.fenletor.mezzo.sharedCore.storage.MezzoStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/** The current hub, as the shared modules see it. */
class MezzoStorageImpl(
    private val hubProvider: HubProvider,
    private val dispatcher: CoroutineDispatcher,
) : MezzoStorage {

    override fun fetchCurrentHub(): Flow<MezzoModel?> = flow {
        // orElse(null) turns an absent hub into null before MezzoHubMapCollector maps each value
        // onto this flow, and flowOn moves collection onto the injected dispatcher.
        hubProvider.hubFlow.map { it.orElse(null) }.collect(MezzoHubMapCollector(this, this@MezzoStorageImpl))
    }.flowOn(dispatcher)

    @Suppress("UNUSED_PARAMETER")
    fun toMezzoDto(mezzo: Mezzo): MezzoModel = MezzoModel()
}
