package com.fenletor.android.mezzo.api.connection.implementation

/**
 * One way to reach the hub. getContext is the core handle of the open connection, -1 when closed.
 */
interface IConnection {
    val type: ConnectionType
    fun getContext(): Long
    fun connect(): Boolean
    fun disconnect()
}
