// Stand-in for the hub maker's absent SDK (mezzo_core): a small working replacement that talks to the
// hub (or the hub stand-in in stubs/com/fenletor/standin/hub) over the socket protocol.
package com.fenletor.mezzo_core.response

import com.fenletor.mezzo_core.model.MezzoVirtualSwitch

/** The answer to a virtual-switch read. */
sealed class VirtualSwitchesResponse
class SuccessResponse(val switches: List<MezzoVirtualSwitch>) : VirtualSwitchesResponse()
class FailResponse(val errorCode: Int) : VirtualSwitchesResponse()
