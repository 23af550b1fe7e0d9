package com.fenletor.android.mezzo.protocol.events.parser

import com.google.gson.JsonObject
import java.util.Locale

/**
 * Reads the rule of an event code from the hub's event config:
 * `{"events": {"<code>": {"text": {"<language>": "...", "en": "..."}, "icon": <number>}}}`.
 * The text is the one of the locale's language, else English.
 */
class EventBytesParser : IEventBytesParser {

    override fun parse(bytes: EventBytes, config: JsonObject, locale: Locale): EventParseResult {
        try {
            val rule = config.getAsJsonObject("events")?.getAsJsonObject(bytes.event.toString())
                ?: throw EventParseFailException("No rule for event ${bytes.event}")
            val texts = rule.getAsJsonObject("text")
            val text = (texts.get(locale.language) ?: texts.get(DEFAULT_LANGUAGE))?.asString
                ?: throw EventParseFailException("No text for event ${bytes.event}")
            val icon = rule.get("icon")?.takeUnless { it.isJsonNull }?.asInt
            return EventParseResult(text, icon, bytes)
        } catch (e: RuntimeException) {
            throw EventParseFailException("Bad rule for event ${bytes.event}: ${e.message}")
        }
    }

    companion object {
        private const val DEFAULT_LANGUAGE = "en"
    }
}
