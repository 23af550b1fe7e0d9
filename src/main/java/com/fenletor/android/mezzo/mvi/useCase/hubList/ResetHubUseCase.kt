/*
 * Resets the selected hub and then clears the cached data for it. The hub must exist, be the
 * current device and be marked deleted, and each failed check throws IllegalStateException before
 * any request is made.
 */
package com.fenletor.android.mezzo.mvi.useCase.hubList

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IResetApiRequester
import com.fenletor.android.mezzo.utils.cleanup.ICleanUpManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

class ResetHubUseCase(
    private val hubProvider: HubProvider,
    private val resetApiRequester: IResetApiRequester,
    private val cleanUpManager: ICleanUpManager,
) {

    fun resetHub() {
        val hub = hubProvider.hub
        if (hub == null) {
            throw IllegalStateException("Device is not selected")
        }
        if (!hub.isCurrent) {
            throw IllegalStateException("Broken device is not selected as current device")
        }
        if (!hub.isDeleted) {
            throw IllegalStateException("Device is not defaulted")
        }
        // The cache cleanup runs only if resetAll returns without throwing.
        resetApiRequester.resetAll()
        cleanUpManager.clearCacheCurrentHubAndRelatedModels().await()
    }

}
