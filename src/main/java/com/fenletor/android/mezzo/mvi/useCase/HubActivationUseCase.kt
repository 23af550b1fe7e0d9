package com.fenletor.android.mezzo.mvi.useCase

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.api.request.UnitDevice
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.configuration.ICloudConfigurationProvider
import com.fenletor.android.mezzo.model.ClientAndUnitOptionsUseCase
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Starts the activation of the current hub: its connection is set up from the cloud's record, and
 * the cloud is told the hub now waits to come online (status waiting_online).
 * HubActivationService then follows the cloud's activation channel.
 */
class HubActivationUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val hubProvider: HubProvider,
    private val clientProvider: ClientProvider,
    private val stringProvider: StringProvider,
    private val cloudConfigurationProvider: ICloudConfigurationProvider,
    private val clientAndUnitOptionsUseCase: ClientAndUnitOptionsUseCase,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
) {

    suspend fun activateHub(): Result<Unit> = runWithContextAndCatch(backgroundDispatcher) {
        val hub = hubProvider.requireHub()
        clientAndUnitOptionsUseCase.setupUnitConnection()
        unitDeviceApiRequester.updateUnitDevice(
            UpdateUnitDeviceRequest(UnitDevice(hubStatus = HubActivationStatus.WAITING_ONLINE.status), hub.serial)
        )
        Unit
    }
}
