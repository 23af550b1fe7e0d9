package com.fenletor.android.mezzo.protocol.events.parser

import com.google.gson.JsonObject
import java.util.Locale

/** Turns an event into its text (with placeholders) and icon, by the hub's event config. */
interface IEventBytesParser {
    @Throws(EventParseFailException::class)
    fun parse(bytes: EventBytes, config: JsonObject, locale: Locale): EventParseResult
}
