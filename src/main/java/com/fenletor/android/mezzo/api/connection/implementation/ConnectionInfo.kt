package com.fenletor.android.mezzo.api.connection.implementation

import com.fenletor.android.mezzo.api.model.UnitUser

/**
 * What a connection needs to know about the hub it opens: the stored hub (Mezzo) or the wizard's.
 */
interface ConnectionInfo {
    val ip: String?
    val port: Int?
    val ssid: String
    val unitToken: String?
    val unitUser: UnitUser?
    val connectionMode: ConnectionMode
}
