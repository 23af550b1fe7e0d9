/*
 * Declares one contract per area for the sync steps. Methods returning Any? pass each request's
 * result back untyped, while those returning Unit give nothing back.
 */
package com.fenletor.android.mezzo.sync.useCases

/** Steps of the sync that SyncDataType builds; each one's result goes through EventProcessing. */
interface EventsSyncUseCase {
    fun refreshEventsConfig()
}

interface ScenesSyncUseCase {
    fun getScenes()
    fun getWebActions()
    fun resetScenesProgress()
}

interface ZWaveSyncUseCase {
    fun syncZWaveDevices(): Any?
    fun syncZWaveDeviceStates(): Any?
    fun syncNotifications(): Any?
    fun resetZWaveProgress()
}

interface MezzoLightSyncUseCase {
    fun syncMezzoLight(): Any?
}

interface UsersSyncUseCase {
    fun refreshHubUsers(): Any?
    fun refreshSphereUsers(): Any?
}

interface VirtualSwitchesSyncUseCase {
    fun syncVirtualSwitches(): Any?
}
