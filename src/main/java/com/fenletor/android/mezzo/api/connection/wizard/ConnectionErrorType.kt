package com.fenletor.android.mezzo.api.connection.wizard

/**
 * Why joining the hub's Wi-Fi failed.
 */
enum class ConnectionErrorType { CANT_BIND_TO_NETWORK, CELLULAR_IS_ACTIVE }
