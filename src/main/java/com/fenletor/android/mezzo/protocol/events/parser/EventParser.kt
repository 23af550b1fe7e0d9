/*
 * Turns a hub event's raw bytes into a readable message and fills in the names of the entities it
 * mentions. parse first gets the hub's event config, then the bytes parser produces a message
 * template containing {name} placeholders. parseRaw rewrites the template one placeholder at a
 * time, using a resolver picked by the placeholder's type. When a resolver finds no name, either
 * the event's own resolved text or a localized default is used.
 */
package com.fenletor.android.mezzo.protocol.events.parser

import com.google.gson.JsonObject
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.events.storage.EventConfigStorage
import com.fenletor.android.mezzo.model.IModelName
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.sync.useCases.EventsSyncUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo_core.model.EventData
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Parse raw logic event to human readable string.
 * Gets hub event raw data and mezzo hub instance
 */
class EventParser @JvmOverloads constructor(
    private val deviceResolver: (Long, Long) -> IModelName?,
    private val userResolver: (Long, Long) -> IModelName?,
    private val scenesResolver: (Long, Long) -> String?,
    private val stringProvider: (Int) -> String,
    private val bytesParser: IEventBytesParser = EventBytesParser(),
    private val eventConfigStorage: EventConfigStorage,
    private val refreshEventsConfigUseCase: EventsSyncUseCase
) : ILoggable {

    /**
     * Besides EventParseFailException, an IllegalStateException escapes when no config can be
     * obtained or a placeholder type is unrecognised.
     */
    @Throws(EventParseFailException::class)
    fun parse(hub: Mezzo, eventData: EventData, locale: Locale): EventParseResult {
        val eventConfig = getEventsConfig(hub.serial)
        val bytes = EventBytes(eventData)

        val result: EventParseResult = bytesParser.parse(bytes, eventConfig, locale)

        return parseRaw(hub, result, bytes)
    }

    @Throws(EventParseFailException::class)
    private fun parseRaw(
        hub: Mezzo, rawResult: EventParseResult, eventData: EventBytes
    ): EventParseResult {

        log("parse IN: $rawResult")
        // Captures the lowercase letters between braces. For example, "{abc} opened" yields group
        // "abc", and the whole match "{abc}" is the text that gets replaced.
        val pattern = Pattern.compile("\\{([a-z]*)\\}")

        val rawMessage = rawResult.message
        val matcher: Matcher = pattern.matcher(rawMessage)

        // no params in event message, return message from pattern
        var message: String? = null

        // Each pass feeds the previously rewritten message back in, so a second placeholder is
        // replaced in the output of the first. message stays null only when nothing matched.
        while (matcher.find()) {

            // Every placeholder, whatever its type, resolves against this same id, read from byte
            // order 2.
            val entityIdByteNum = 2
            val variableType = matcher.group(1) ?: ""
            val entityId =
                eventData.getByByteOrder(entityIdByteNum)

            val entityResolverInfo = getEntityResolverInfo(variableType, eventData)
            
            message = createResolvedMessage(
                hub.id,
                (message ?: rawMessage),
                matcher,
                entityId,
                entityResolverInfo.resolver,
                stringProvider(entityResolverInfo.defaultName),
                eventData.resolvedEvent
            )
        }

        val result = EventParseResult(message ?: rawMessage, rawResult)
        log("parse OUT: $result")

        return result
    }

    private fun getEntityResolverInfo(
        variableType: String,
        eventData: EventBytes
    ): EntityResolverInfo {

        // Any type not handled below throws IllegalStateException, which aborts the whole parse.
        val type = EntityType.fromString(variableType)

        return when (type) {

            EntityType.SCENE -> {
                EntityResolverInfo({ hubModelId, entityId ->
                    val s = scenesResolver(hubModelId, entityId)

                    // A null or blank scene name becomes null, so the fallback to the resolved
                    // event text or the unknown-scene string applies.
                    if (!s.isNullOrBlank()) {
                        object : IModelName {
                            override fun getNameForReplacement(): String = s
                        }
                    } else {
                        null
                    }

                }, R.string.event_unknown_scene)
            }

            // Ignores both ids and always yields the event data as text, so the unknown-area
            // default is never shown.
            EntityType.AREA_NUMBER -> {
                EntityResolverInfo({ _, _ ->
                    object : IModelName {
                        override fun getNameForReplacement(): String =
                            eventData.data.toString()
                    }
                }, R.string.event_unknown_area_number)
            }

            EntityType.DEVICE -> {
                EntityResolverInfo(deviceResolver, R.string.event_unknown_device)
            }

            EntityType.USER -> {
                EntityResolverInfo(userResolver, R.string.event_unknown_user)
            }

            else -> throw IllegalStateException("Wrong param variableType $variableType")
        }
    }

    /**
     * replace swaps every occurrence of the matched text, not only the one at the matcher's
     * position. If the resolver finds no name and the event has a non-empty resolved message, that
     * message replaces the whole template, and later placeholders are then searched for in it.
     */
    private fun createResolvedMessage(
        hubModelId: Long,
        rawMessage: String,
        matcher: Matcher,
        id: Long,
        resolver: (Long, Long) -> IModelName?,
        ifUnknown: String,
        resolvedEventMessage: String?
    ): String {

        val named = resolver(hubModelId, id)

        return if (named != null) {
            val s = named.nameForReplacement
            rawMessage.replace(matcher.group(), s)

        } else if (resolvedEventMessage != null && resolvedEventMessage.isNotEmpty()) {
            resolvedEventMessage
        } else {
            rawMessage.replace(matcher.group(), ifUnknown)
        }
    }

    /**
     * Pairs a resolver with the string resource id that is shown when that resolver returns null.
     */
    private class EntityResolverInfo(
        val resolver: (Long, Long) -> IModelName?,
        val defaultName: Int
    )

    private fun getConfigFromDb(hubSerialNumber: String): JsonObject? {
        return eventConfigStorage.getConfigByDeviceSerial(hubSerialNumber)?.config
    }

    /**
     * Reads storage and triggers a refresh only when nothing is stored for this serial, then reads
     * again. If the second read is still null, it throws.
     */
    private fun getEventsConfig(hubSerialNumber: String): JsonObject {
        if (getConfigFromDb(hubSerialNumber) == null) {
            refreshEventsConfigUseCase.refreshEventsConfig()
        }

        return getConfigFromDb(hubSerialNumber)
            ?: throw IllegalStateException("Events config is null")
    }

    companion object {
        private const val REPLACEMENT_BYTE_NUM = 2
    }
}
