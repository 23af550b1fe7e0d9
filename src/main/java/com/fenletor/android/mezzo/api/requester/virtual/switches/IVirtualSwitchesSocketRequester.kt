package com.fenletor.android.mezzo.api.requester.virtual.switches

import com.fenletor.android.mezzo.model.VirtualSwitch

/** The hub's virtual switches, kept in step with the local database. */
interface IVirtualSwitchesSocketRequester {
    fun setVirtualSwitch(switchNumber: Int, isOff: Boolean)

    /** Reads every switch from the hub, stores them and returns them. */
    fun syncVirtualSwitches(): List<VirtualSwitch>
}
