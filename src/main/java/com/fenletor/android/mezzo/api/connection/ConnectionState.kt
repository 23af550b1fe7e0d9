package com.fenletor.android.mezzo.api.connection

/**
 * The state of the hub connection that ConnectionHolder publishes.
 */
enum class ConnectionState { ONLINE, OFFLINE, CONNECTING }
