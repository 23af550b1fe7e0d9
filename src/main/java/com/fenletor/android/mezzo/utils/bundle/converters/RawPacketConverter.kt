/*
 * Builds an EventRawPacket by stripping quotes, brackets and separators from a list string.
 */
package com.fenletor.android.mezzo.utils.bundle.converters

import com.fenletor.android.mezzo.model.EventRawPacket
import com.fenletor.android.mezzo.utils.bundle.Converter

class RawPacketConverter : Converter<String, EventRawPacket>(String::class.java, EventRawPacket::class.java) {
    override fun convert(value: String): EventRawPacket {
        val stringBuilder = StringBuilder()
        // Example: ["0A", "1B"] becomes 0A, 1B, then 0A 1B, splits into 0A and 1B and joins as
        // 0A1B.
        value.replace("[\"\\[\\]]".toRegex(), "")
            .replace(',', ' ')
            .replace("  ", " ")
            .split("\\s".toRegex())
            .dropLastWhile(String::isEmpty)
            .forEach (stringBuilder::append)

        return EventRawPacket(stringBuilder.toString())
    }
}
