// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core

import com.fenletor.mezzo.sharedClient.message.request.FieldsCommand
import com.fenletor.mezzo.sharedClient.message.request.HubCommandType
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.errors.MezzoCoreError
import com.fenletor.mezzo_core.model.MezzoVirtualSwitch
import com.fenletor.mezzo_core.response.FailResponse
import com.fenletor.mezzo_core.response.SuccessResponse
import com.fenletor.mezzo_core.response.VirtualSwitchesResponse

/** The hub's virtual switches by context. A switch on the wire: number, value (1 on, 0 off). */
object MezzoVirtualSwitches {
    /** quantity: how many banks of switches the hub model has. */
    fun getVirtualSwitches(context: Long, quantity: Int): VirtualSwitchesResponse = try {
        SuccessResponse(request(context, "list", quantity).map { encoded ->
            FieldsCommand.decode(encoded).let { MezzoVirtualSwitch(it[0].toInt(), it[1].toInt()) }
        })
    } catch (e: MezzoCoreError) {
        FailResponse(e.codeRaw)
    }

    /** 0, or the hub's negative code. */
    fun setVirtualSwitch(context: Long, number: Int, value: Int): Int = try {
        request(context, "set", number, value)
        0
    } catch (e: MezzoCoreError) {
        e.codeRaw
    }

    private fun request(context: Long, vararg fields: Any) =
        MezzoCore.session(context).request(HubCommandType.VIRTUAL_SWITCHES, fields.map { it.toString() }, Endpoint.DEFAULT_TIMEOUT_SECONDS)
}
