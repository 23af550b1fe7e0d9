/*
 * Bridges core connection callbacks to the app. Hub events go to HubEventCatcher, Z-Wave events go
 * to the injected ZWaveEventCatcher, and a socket disconnect runs the disconnect function supplied
 * by the creator.
 */
package com.fenletor.android.mezzo.api.connection.utils

import com.fenletor.android.mezzo.api.connection.implementation.ConnectionType
import com.fenletor.android.mezzo.protocol.events.HubEventSource
import com.fenletor.android.mezzo.protocol.events.parser.HubEventCatcher
import com.fenletor.android.mezzo.protocol.events.processing.zwave.ZWaveEventCatcher
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo_core.callback.MezzoConnectionCallback
import com.fenletor.mezzo_core.model.D8D16Timestamp
import com.fenletor.mezzo_core.model.EventData
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class EventsCallback(
        private val type: ConnectionType,
        private val disconnect: () -> Unit
) : MezzoConnectionCallback(), ILoggable, KoinComponent {

    private val zwaveEventCatcher = get<ZWaveEventCatcher>()

    override fun onEventReceived(data: EventData, timestamp: D8D16Timestamp) {
        val hub = HubManager.hub
        // Events that arrive while no hub is stored or the user is not authorized are dropped.
        // Each accepted event is stamped with its receive time, and its source is HUB only for a
        // DIRECT connection and CLOUD for any other type.
        if (hub != null && HubManager.isAuthorized) {
            HubEventCatcher.getInstance().handle(
                    hub,
                    data,
                    Date(System.currentTimeMillis()),
                    if (type == ConnectionType.DIRECT) HubEventSource.HUB else HubEventSource.CLOUD
            )
        }
    }

    override fun onZWaveEventReceived(data: ZWaveEvent) {
        // Unlike hub events, Z-Wave events are forwarded without a hub or authorization check.
        zwaveEventCatcher.handle(data)
    }

    override fun onDisconnectReceived(errnoCode: Int) {
        log("Disconnect callback was invoked by core socket $errnoCode")
        disconnect.invoke()
    }

}
