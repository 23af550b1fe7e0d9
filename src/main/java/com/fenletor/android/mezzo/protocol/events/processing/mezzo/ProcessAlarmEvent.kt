package com.fenletor.android.mezzo.protocol.events.processing.mezzo

import android.util.Log
import androidx.work.WorkManager
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.workers.AlertWorker
import com.fenletor.android.mezzo.workers.FusedLocationWorker
import com.fenletor.mezzo_core.model.EventData

/**
 * Process alarm/alarm-restore event: once the hub restores from an alarm (3), the alert and
 * location workers that the alarm may have started are stopped.
 */
fun EventData.processAlarmEvent(hub: Mezzo, workManager: WorkManager) {
    Log.d("EventData", "Process alarm event:[number=$id,event=$event] for Hub: ${hub.ssid}")
    when (event) {
        2 -> Unit
        3 -> {
            AlertWorker.stopAlarm(workManager)
            FusedLocationWorker.stopWork(workManager)
        }
        else -> throw IllegalArgumentException("Wrong event code: $event")
    }
}
