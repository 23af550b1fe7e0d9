package com.fenletor.android.mezzo.api.connection.implementation

/**
 * DIRECT is the LAN socket to the hub (HubConnection), REMOTE the cloud relay (UnitConnection).
 */
enum class ConnectionType { DIRECT, REMOTE }
