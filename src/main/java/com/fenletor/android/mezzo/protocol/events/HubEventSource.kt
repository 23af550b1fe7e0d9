package com.fenletor.android.mezzo.protocol.events

/** Where a hub event reached the app: the hub's socket, the cloud relay, or a cloud push. */
enum class HubEventSource { HUB, CLOUD, NESSOSPHERE }
