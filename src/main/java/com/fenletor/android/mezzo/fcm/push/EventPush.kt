package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.model.EventRawPacket
import com.fenletor.android.mezzo.utils.bundle.DeserializedName
import com.fenletor.android.mezzo.utils.bundle.Optional
import java.util.Date

/**
 * A hub event relayed by the cloud, for a hub the app does not hear directly.
 */
class EventPush : MultihubPush() {
    @JvmField
    @DeserializedName("eid")
    var eventId: Int = 0

    @JvmField
    @DeserializedName("event")
    var eventEvent: Int = 0

    @JvmField
    @DeserializedName("data")
    var eventData: ByteArray? = null

    @JvmField
    @Optional
    @DeserializedName("raw_packet")
    var rawPacket: EventRawPacket? = null

    @JvmField
    @DeserializedName("date")
    var date: Date = Date()
}
