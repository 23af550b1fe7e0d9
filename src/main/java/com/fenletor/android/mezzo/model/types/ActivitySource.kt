package com.fenletor.android.mezzo.model.types

/** Where a user action was sent: to the hub directly or through the cloud. */
enum class ActivitySource {
    HUB,
    NESSOSPHERE
}
