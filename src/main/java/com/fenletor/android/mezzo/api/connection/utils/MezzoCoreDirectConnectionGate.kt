/*
 * Puts the core's static calls for opening and closing the direct (LAN) connection behind an
 * interface, so code that needs them can be given another implementation in place of MezzoCore.
 * The Impl passes every argument and result through unchanged.
 */
package com.fenletor.android.mezzo.api.connection.utils

import com.fenletor.mezzo_core.MezzoCore
import com.fenletor.mezzo_core.callback.MezzoConnectionCallback

/**
 * Opens and closes the direct (LAN) core connection; the handle is positive when open.
 */
interface MezzoCoreDirectConnectionGate {
    fun openDirectConnection(ip: String?, port: Int, userAddress: Int, callback: MezzoConnectionCallback): Long
    fun closeDirectConnection(context: Long): Int
}

class MezzoCoreDirectConnectionGateImpl : MezzoCoreDirectConnectionGate {
    override fun openDirectConnection(ip: String?, port: Int, userAddress: Int, callback: MezzoConnectionCallback): Long =
        MezzoCore.openDirectConnection(ip, port, userAddress, callback)

    override fun closeDirectConnection(context: Long): Int = MezzoCore.closeDirectConnection(context)
}
