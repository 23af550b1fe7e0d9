package com.fenletor.mezzo.sharedClient.message.request

/**
 * A command whose data is a list of text fields joined by '|'. '%', '|', CR and LF inside a field
 * are written as %XX, so a packet always ends at its "?\r\n".
 */
class FieldsCommand(userAddress: Int, type: HubCommandType, val fields: List<String>) :
    Command(userAddress, type, encode(fields)) {

    constructor(userAddress: Int, type: HubCommandType, vararg fields: Any) :
            this(userAddress, type, fields.map { it.toString() })

    companion object {
        private val escaped = "%|\r\n".toSet()

        fun encode(fields: List<String>): String = fields.joinToString("|") { field ->
            buildString {
                field.forEach { c -> if (c in escaped) append("%%%02X".format(c.code)) else append(c) }
            }
        }

        fun decode(data: String): List<String> = if (data.isEmpty()) emptyList() else
            data.split('|').map { field ->
                Regex("%([0-9A-F]{2})").replace(field) { it.groupValues[1].toInt(16).toChar().toString() }
            }
    }
}
