/*
 * Wraps a downstream collector so that each emitted value is cast to Mezzo and converted by
 * storage.toMezzoDto, while null is passed on as null.
 */
package com.fenletor.android.mezzo.feature.mezzo.storage

import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.mezzo.sharedCore.model.MezzoModel
import kotlinx.coroutines.flow.FlowCollector

internal class MezzoHubMapCollector<T>(
    private val downstream: FlowCollector<MezzoModel?>,
    private val storage: MezzoStorageImpl,
) : FlowCollector<T>{
    override suspend fun emit(value: T) {
        downstream.emit(
            (value as Mezzo?)?.let(storage::toMezzoDto)
        )
    }
}
