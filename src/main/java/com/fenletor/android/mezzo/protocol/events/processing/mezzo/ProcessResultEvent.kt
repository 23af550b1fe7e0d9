package com.fenletor.android.mezzo.protocol.events.processing.mezzo

import android.util.Log
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.VirtualSwitch
import com.fenletor.mezzo_core.model.EventData

/**
 * Process output on/off event: the hub's aux (virtual) switch numbered by the event id is stored
 * on (49) or off (50).
 */
fun EventData.processResultEvent(hub: Mezzo) {
    Log.d("EventData", "Process output event:[number=$id,event=$event] for Hub: ${hub.ssid}")
    val isOff = when (event) {
        49 -> false
        50 -> true
        else -> throw IllegalArgumentException("Wrong event code: $event")
    }
    cupboard.query(MezzoContentProvider.CONTENT_URI_VIRTUAL_SWITCH, VirtualSwitch::class.java)
        .withSelection("mezzo_id = ? AND number = ?", hub.id.toString(), id.toString())
        .get()
        ?.let {
            it.isOff = isOff
            it.updateDb()
        }
}
