package com.fenletor.android.mezzo.model

/** The raw hub packet of an event push, as one string of hex bytes. */
data class EventRawPacket(val value: String)
