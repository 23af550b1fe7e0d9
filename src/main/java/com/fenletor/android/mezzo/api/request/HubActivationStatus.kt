package com.fenletor.android.mezzo.api.request

import com.fenletor.android.mezzo.api.utils.Deserializer

/**
 * Whether a hub has been activated on the cloud; [status] is the cloud's name for it.
 */
enum class HubActivationStatus(val status: String) {
    NOT_ACTIVATED("not_activated"),
    WAITING_ONLINE("waiting_online"),
    ACTIVATED("activated");

    companion object : Deserializer<HubActivationStatus> {
        override fun getBySpec(spec: String): HubActivationStatus =
            entries.firstOrNull { it.status == spec } ?: throw IllegalArgumentException("Unknown activation: $spec")
    }
}
