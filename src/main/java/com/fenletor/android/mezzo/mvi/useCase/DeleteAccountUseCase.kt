package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.api.requester.requesters.SphereUserApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Deletes the user's cloud account. An account that still administers a hub cannot be deleted.
 */
class DeleteAccountUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
) {

    /** The SSID of the first of the user's hubs that he administers, or null when there is none. */
    suspend fun checkIfUserAdminAndGetHubSsid(): Result<String?> = runWithContextAndCatch(backgroundDispatcher) {
        unitDeviceApiRequester.getUnitDevicesList().unitDevices
            .firstOrNull { it.unitUser?.role == UserType.ADMIN }
            ?.ssid
    }

    suspend fun deleteUserFromSphere(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        SphereUserApiRequester.deleteMe()
        Unit
    }
}
