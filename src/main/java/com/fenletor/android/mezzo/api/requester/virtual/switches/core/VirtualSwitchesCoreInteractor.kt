/*
 * Declares the virtual-switch calls made on a connection context. VirtualSwitchesCoreInteractor
 * forwards each one unchanged to MezzoVirtualSwitches.
 */
package com.fenletor.android.mezzo.api.requester.virtual.switches.core

import com.fenletor.mezzo_core.MezzoVirtualSwitches
import com.fenletor.mezzo_core.response.VirtualSwitchesResponse

/** The core calls for virtual switches, on a connection's context. */
interface IVirtualSwitchesCoreInteractor {
    /** 0, or the hub's negative code. */
    fun setVirtualSwitch(context: Long, number: Int, value: Int): Int

    /**
     * The implementation passes quantity on unchanged to MezzoVirtualSwitches.getVirtualSwitches,
     * a core call whose name differs from this method's.
     */
    fun getVirtualSwitchesWithQuantity(context: Long, quantity: Int): VirtualSwitchesResponse
}

class VirtualSwitchesCoreInteractor : IVirtualSwitchesCoreInteractor {
    override fun setVirtualSwitch(context: Long, number: Int, value: Int): Int =
        MezzoVirtualSwitches.setVirtualSwitch(context, number, value)

    override fun getVirtualSwitchesWithQuantity(context: Long, quantity: Int): VirtualSwitchesResponse =
        MezzoVirtualSwitches.getVirtualSwitches(context, quantity)
}
