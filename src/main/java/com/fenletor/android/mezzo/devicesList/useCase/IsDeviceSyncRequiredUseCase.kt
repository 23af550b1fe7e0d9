package com.fenletor.android.mezzo.devicesList.useCase

/**
 * Tells whether the device states (or the whole hub data) are old enough to be synced again.
 */
interface IsDeviceSyncRequiredUseCase {
    fun isSyncRequired(): Boolean
    fun isFullSyncRequired(): Boolean
    fun markSyncCompleted()
}
