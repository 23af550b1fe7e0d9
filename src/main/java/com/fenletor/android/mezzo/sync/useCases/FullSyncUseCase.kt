package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.sync.viewModel.FullSyncEffect
import com.fenletor.android.mezzo.sync.viewModel.SyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** Pulls every entity of the current hub into the local database, reporting its progress. */
interface FullSyncUseCase {
    val syncState: StateFlow<SyncState>
    val syncSideEffect: Flow<FullSyncEffect>

    suspend fun startSync(
        doOnStepCallback: (FullSyncService.SyncNotificationData) -> Unit,
        doOnFinishCallback: () -> Unit
    )

    fun reset()
}
