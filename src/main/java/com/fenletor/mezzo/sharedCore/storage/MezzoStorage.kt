package com.fenletor.mezzo.sharedCore.storage

import com.fenletor.mezzo.sharedCore.model.MezzoModel
import kotlinx.coroutines.flow.Flow

/**
 * Hub storage the app provides to the shared modules.
 */
interface MezzoStorage {
    /**
     * Emits the current hub and again whenever it changes; null while no hub is selected.
     */
    fun fetchCurrentHub(): Flow<MezzoModel?>
}
