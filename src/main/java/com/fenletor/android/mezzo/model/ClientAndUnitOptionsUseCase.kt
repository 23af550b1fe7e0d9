package com.fenletor.android.mezzo.model

import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

/**
 * Sets up the current hub's connection (the unit's options, as the cloud holds them) before its
 * activation: the hub's record is read from the cloud, its unit token stored on the hub, and the
 * client connects with it.
 */
class ClientAndUnitOptionsUseCase(
    private val hubProvider: HubProvider,
    private val clientProvider: ClientProvider,
    private val unitDeviceApiRequester: IUnitDeviceApiRequester,
) {

    /** Throws when the hub is not on the user's account. */
    fun setupUnitConnection() {
        val hub = hubProvider.requireHub()
        val unit = unitDeviceApiRequester.getUnitDevicesList().unitDevices.firstOrNull { it.serialNumber == hub.serial }
            ?: error("The hub ${hub.serial} is not on the account")
        if (hub.unitToken != unit.token) {
            hub.unitToken = unit.token
            hub.updateDb()
        }
        if (!clientProvider.isOnline()) clientProvider.connect()
    }
}
