package com.fenletor.android.mezzo.fcm.push

import com.fenletor.android.mezzo.model.EventRawPacket
import com.fenletor.android.mezzo.utils.bundle.DeserializedName
import com.fenletor.android.mezzo.utils.bundle.Optional
import java.util.Date

/**
 * A hub event relayed by the cloud, for a hub the app does not hear directly: the event's three
 * bytes (id, event, data) as signed decimals, its raw packet and its delivery date.
 */
class EventPush : MultihubPush() {
    @JvmField
    @DeserializedName("bytes_first")
    var eventId: Int = 0

    @JvmField
    @DeserializedName("bytes_second")
    var eventEvent: Int = 0

    @JvmField
    @DeserializedName("bytes_third")
    var eventData: ByteArray? = null

    @JvmField
    @Optional
    @DeserializedName("rp")
    var rawPacket: EventRawPacket? = null

    @JvmField
    @DeserializedName("dd")
    var date: Date = Date()
}
