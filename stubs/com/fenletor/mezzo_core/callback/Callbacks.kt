// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.callback

import com.fenletor.mezzo_core.model.D8D16Timestamp
import com.fenletor.mezzo_core.model.EventData
import com.fenletor.mezzo_core.model.zw.event.ZWaveEvent

/** What a connection reports: hub events, Z-Wave events, and the connection's loss (errno code). */
abstract class MezzoConnectionCallback {
    abstract fun onEventReceived(data: EventData, timestamp: D8D16Timestamp)
    abstract fun onZWaveEventReceived(data: ZWaveEvent)
    abstract fun onDisconnectReceived(errnoCode: Int)
}

/** Where a remote connection's packets go: the cloud relay. */
interface MezzoUnitCallback {
    fun toSend(packet: ByteArray)
}

/** Called when the hub has found the node being included, before its interview ends. */
fun interface ZwDeviceAddCallback {
    fun onDeviceFound()
}
