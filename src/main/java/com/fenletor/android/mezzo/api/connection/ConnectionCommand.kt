package com.fenletor.android.mezzo.api.connection

/**
 * What ClientFacade runs once its debounce window passes.
 */
enum class ConnectionCommand { CONNECT, DISCONNECT, RECONNECT, SMART_RECONNECT }
