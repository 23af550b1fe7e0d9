package com.fenletor.android.mezzo.model

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/**
 * The options of the app (the client) and of the hub (the unit) that the hub activation is handed,
 * built by KoinDi from the current hub, its connection and the cloud's unit-device requester. The
 * activation calls none of its members.
 */
@Suppress("unused")
class ClientAndUnitOptionsUseCase(
    private val hubProvider: HubProvider,
    private val clientProvider: ClientProvider,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
)
