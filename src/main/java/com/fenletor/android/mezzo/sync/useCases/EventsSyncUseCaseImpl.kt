/*
 * Fetches the hub's event config rules from the API and saves them with their version and a device
 * type derived from the hub's serial. Any exception is logged and swallowed, and nothing is saved
 * in that case.
 */
package com.fenletor.android.mezzo.sync.useCases

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IEventApiRequester
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.model.HubEventConfig
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.NessDeviceType
import com.fenletor.android.mezzo.utils.interfaces.HubProvider

class EventsSyncUseCaseImpl(
    private val eventApiRequester: IEventApiRequester,
    private val hubProvider: HubProvider,
    private val eventConfigStorage: EventConfigStorage
) : EventsSyncUseCase, ILoggable {

    override fun refreshEventsConfig() {
        try {
            // The result is destructured into the config version and the config rules.
            eventApiRequester.getConfigRules()
                .let { (version, eventConfig) ->
                    eventConfigStorage.saveConfig(
                        HubEventConfig(
                            version = version,
                            config = eventConfig,
                            nessDeviceType = NessDeviceType.fromDeviceSerial(hubProvider.requireHub().serial)
                        )
                    )
                }
        } catch (e: Exception) {
            // This also catches failures from requireHub, and the exception is not rethrown.
            log("Get events config error", e)
        }
    }
}
