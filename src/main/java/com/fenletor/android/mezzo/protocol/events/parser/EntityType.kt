package com.fenletor.android.mezzo.protocol.events.parser

/** What a placeholder of an event text names, by the word in its braces: {scene}, {area}, {device}, {user}. */
enum class EntityType(val key: String) {
    SCENE("scene"), AREA_NUMBER("area"), DEVICE("device"), USER("user");

    companion object {
        fun fromString(key: String): EntityType? = entries.firstOrNull { it.key == key }
    }
}
