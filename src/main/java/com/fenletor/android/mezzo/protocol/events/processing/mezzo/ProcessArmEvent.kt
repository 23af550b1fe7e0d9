package com.fenletor.android.mezzo.protocol.events.processing.mezzo

import android.util.Log
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.utils.ArmStatuses
import com.fenletor.mezzo_core.model.EventData

/**
 * Process arm/disarm event: the area in the data byte (1 or 2) is armed (36), armed home (37) or
 * disarmed (47), and the hub's stored arm statuses follow.
 */
fun EventData.processArmEvent(hub: Mezzo) {
    Log.d("EventData", "Process arm event:[number=$id,event=$event,area=$data] for Hub: ${hub.ssid}")
    val old = hub.allArmStatuses ?: ArmStatuses(false, false, false)
    hub.allArmStatuses = when (event) {
        36 -> ArmStatuses(old.isAreaOneArmed || data == 1, old.isAreaTwoArmed || data == 2, old.isHomeArmed)
        37 -> ArmStatuses(old.isAreaOneArmed, old.isAreaTwoArmed, true)
        47 -> if (data == 2) ArmStatuses(old.isAreaOneArmed, false, old.isHomeArmed) else ArmStatuses(false, old.isAreaTwoArmed, false)
        else -> throw IllegalArgumentException("Wrong event code: $event")
    }
    hub.updateDb()
}
