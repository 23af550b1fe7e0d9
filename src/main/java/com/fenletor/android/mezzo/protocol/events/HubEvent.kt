package com.fenletor.android.mezzo.protocol.events

import android.net.Uri
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.protocol.events.parser.EventParseResult
import nl.qbusict.cupboard.annotation.Column
import java.util.Date

/** A hub event as stored in the event log: its codes, the text shown for it, its icon and when and how it came. */
class HubEvent() : DbModel<HubEvent>() {
    @Column("event") var event: Int = 0
    @Column("event_id") var eventId: Int = 0
    @Column("data") var data: Int = 0
    @Column("status") var status: String = ""
    @Column("icon") var icon: HubEventIcon = HubEventIcon.UNIVERSAL
    @Column("date") var date: Date = Date()
    @Column("raw_data") var rawData: String = ""
    @Column("source") var source: HubEventSource = HubEventSource.HUB
    @Column("mezzo_id") var mezzoId: Long? = null

    /** A parsed event: the text comes from the parser. */
    constructor(parsed: EventParseResult, icon: HubEventIcon, date: Date, rawData: String, source: HubEventSource, mezzoId: Long?) :
            this(parsed.bytes.event, parsed.bytes.id, parsed.bytes.data, parsed.message, date, rawData, source, mezzoId) {
        this.icon = icon
    }

    /** An event kept as received: the text is the one the cloud resolved, if any. */
    constructor(event: Int, eventId: Int, data: Int, resolvedEvent: String?, date: Date, rawData: String, source: HubEventSource, mezzoId: Long?) : this() {
        this.event = event
        this.eventId = eventId
        this.data = data
        this.status = resolvedEvent.orEmpty()
        this.date = date
        this.rawData = rawData
        this.source = source
        this.mezzoId = mezzoId
    }

    override fun getEntityClass(): Class<HubEvent> = HubEvent::class.java

    override fun getTableUri(): Uri = MezzoContentProvider.CONTENT_URI_EVENTS
}
