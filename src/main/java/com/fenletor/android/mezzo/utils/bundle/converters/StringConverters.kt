/*
 * Converters from push data strings to Int, Date and ByteArray. Each converter trims or strips its
 * input and throws when the input cannot be parsed.
 */
package com.fenletor.android.mezzo.utils.bundle.converters

import com.fenletor.android.mezzo.utils.bundle.Converter
import java.time.Instant
import java.util.Date

class StringToIntConverter : Converter<String, Int>(String::class.java, Int::class.javaObjectType) {
    override fun convert(value: String): Int = value.trim().toInt()
}

/**
 * Same parse, but its target class is int rather than Integer, so it matches primitive fields.
 */
class StringToPrimitiveIntConverter : Converter<String, Int>(String::class.java, Int::class.javaPrimitiveType!!) {
    override fun convert(value: String): Int = value.trim().toInt()
}

/** An ISO-8601 time ("2024-05-03T10:15:30Z"), or seconds since the epoch. */
class StringToDateConverter : Converter<String, Date>(String::class.java, Date::class.java) {
    /**
     * A bare number is read as seconds, so "60" gives 60000 ms; anything else must be an ISO
     * instant.
     */
    override fun convert(value: String): Date =
        value.trim().toLongOrNull()?.let { Date(it * 1000) } ?: Date.from(Instant.parse(value.trim()))
}

/** A list of byte values such as "[1, 2, 255]". */
class EventBytesConverter : Converter<String, ByteArray>(String::class.java, ByteArray::class.java) {
    /**
     * Quotes, brackets and whitespace are removed and empty pieces dropped; "[1, 2, 255]" gives 1,
     * 2, -1, because toByte wraps 255.
     */
    override fun convert(value: String): ByteArray =
        value.replace("[\"\\[\\]\\s]".toRegex(), "").split(',').filter { it.isNotEmpty() }
            .map { it.toInt().toByte() }.toByteArray()
}
