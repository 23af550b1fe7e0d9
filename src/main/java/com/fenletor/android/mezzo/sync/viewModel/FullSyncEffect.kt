package com.fenletor.android.mezzo.sync.viewModel

/** How a full sync ended. */
sealed interface FullSyncEffect {
    object SyncSuccess : FullSyncEffect
    object SyncTerminated : FullSyncEffect
    class SyncFailed(val error: Throwable) : FullSyncEffect
}
