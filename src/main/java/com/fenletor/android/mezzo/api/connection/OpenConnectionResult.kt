package com.fenletor.android.mezzo.api.connection

/**
 * The outcome of Client.connect: ONLINE, OFFLINE (the hub did not answer, another connection type
 * may) or SETUP_FAILED (nothing to connect with).
 */
enum class OpenConnectionResult { ONLINE, OFFLINE, SETUP_FAILED }
