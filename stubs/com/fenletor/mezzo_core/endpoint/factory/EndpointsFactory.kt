// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.endpoint.factory

import com.fenletor.mezzo_core.endpoint.ArmEndpoint
import com.fenletor.mezzo_core.endpoint.ClockEndpoint
import com.fenletor.mezzo_core.endpoint.DeviceSetEndpoint
import com.fenletor.mezzo_core.endpoint.GeofenceEndpoint
import com.fenletor.mezzo_core.endpoint.SyncCountersEndpoint
import com.fenletor.mezzo_core.endpoint.WirelessEndpoint
import com.fenletor.mezzo_core.endpoint.zwave.ZwaveEndpoint
import com.fenletor.mezzo_core.endpoint.zwave.ZwaveMockSystem
import com.fenletor.mezzo_core.endpoint.zwave.ZwaveProxyEndpoint

/** The shared endpoints. */
class EndpointsFactory private constructor() {
    val armEndpoint = ArmEndpoint()
    val zwaveEndpoint = ZwaveEndpoint()
    val wirelessEndpoint = WirelessEndpoint()
    val deviceSetEndpoint = DeviceSetEndpoint()
    val clockEndpoint = ClockEndpoint()
    val syncCountersEndpoint = SyncCountersEndpoint()
    val geofenceEndpoint = GeofenceEndpoint()

    /** A Z-Wave endpoint whose commands the given system answers instead of the hub. */
    fun getZwaveProxyEndpoint(system: ZwaveMockSystem): ZwaveEndpoint = ZwaveProxyEndpoint(system)

    companion object {
        private val instance = EndpointsFactory()

        @JvmStatic
        fun getInstance(): EndpointsFactory = instance
    }
}
