/*
 * Posts notifications through the shared notify helper, all under the geofence tag. One reports a
 * geofence transition, and the other reports that monitoring could not start and offers a retry
 * action.
 */
package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceTransition
import com.fenletor.android.mezzo.feature.geofences.receiver.StartGeofencesMonitoringReceiver
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.notify

/** Tells the user about geofence crossings and about geofence monitoring that stopped. */
class GeofenceNotifierUseCase(private val context: Context) {

    fun notifyLocationStatusChanged(geofenceName: String, transition: GeofenceTransition) {
        // Only EXIT picks the exited text; ENTER and DWELL both read as entering.
        val text = if (transition == GeofenceTransition.EXIT) R.string.geofence_exited else R.string.geofence_entered
        notify(title = context.getString(text, geofenceName), tag = NotificationTag.GEOFENCE)
    }

    /** Its retry action asks StartGeofencesMonitoringReceiver to register the geofences again. */
    fun notifyMonitoringFailed() {
        // An explicit intent naming the receiver, with its retry action set.
        val retry = Intent(context, StartGeofencesMonitoringReceiver::class.java)
            .setAction(StartGeofencesMonitoringReceiver.RETRY_MONITORING_ACTION)
        notify(title = context.getString(R.string.geofences_monitoring_failed), tag = NotificationTag.GEOFENCE) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across calls, and
            // FLAG_IMMUTABLE is required from Android 12 on.
            it.addAction(0, context.getString(R.string.try_again),
                PendingIntent.getBroadcast(context, 0, retry, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }
}
