package com.fenletor.android.mezzo.protocol.events.parser

import com.fenletor.mezzo_core.model.EventData

/**
 * A hub event read as the bytes of its packet: byte 0 the event code, byte 1 the data (the area),
 * byte 2 the id of the device, user or scene it concerns.
 */
class EventBytes(source: EventData) :
    EventData(source.id, source.event, source.data, source.rawData, source.resolvedEvent) {

    fun getByByteOrder(order: Int): Long = when (order) {
        0 -> event.toLong()
        1 -> data.toLong()
        2 -> id.toLong()
        else -> throw EventParseFailException("No byte $order in event $this")
    }
}
