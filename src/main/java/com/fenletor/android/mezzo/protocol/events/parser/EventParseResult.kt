package com.fenletor.android.mezzo.protocol.events.parser

/** The text of an event (with its placeholders, or filled), its icon number and the event it describes. */
data class EventParseResult(val message: String, val iconId: Int?, val bytes: EventBytes) {
    /** [raw] with its placeholders filled into [message]. */
    constructor(message: String, raw: EventParseResult) : this(message, raw.iconId, raw.bytes)
}
