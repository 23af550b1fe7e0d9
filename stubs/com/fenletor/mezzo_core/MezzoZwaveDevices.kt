// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core

import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities

/** Colour commands by context; they return 0, or the hub's negative code. */
object MezzoZwaveDevices {
    fun setColorSwitchRgb(context: Long, number: Int, capabilities: ZwColorCapabilities, red: Int, green: Int, blue: Int): Int =
        if (!(capabilities.red && capabilities.green && capabilities.blue)) -1002
        else send(context, "setRgb", number, red, green, blue)

    fun setColorSwitchOnlyOneComponent(context: Long, number: Int, component: Int, capabilities: ZwColorCapabilities, value: Int): Int =
        send(context, "setColor", number, component, value)

    private fun send(context: Long, vararg fields: Any): Int = try {
        MezzoCore.session(context).request(HubCommandType.ZWAVE, fields.map { it.toString() }, Endpoint.DEFAULT_TIMEOUT_SECONDS)
        0
    } catch (e: MezzoCoreError) {
        e.codeRaw
    }
}
