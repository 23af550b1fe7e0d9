package com.fenletor.android.mezzo.feature.geofences.domain.useCase

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceTransition
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.notify

/** Tells the user about geofence crossings and about geofence monitoring that stopped. */
class GeofenceNotifierUseCase(private val context: Context) {

    fun notifyLocationStatusChanged(geofenceName: String, transition: GeofenceTransition) {
        val text = if (transition == GeofenceTransition.EXIT) R.string.geofence_exited else R.string.geofence_entered
        notify(title = context.getString(text, geofenceName), tag = NotificationTag.GEOFENCE)
    }

    fun notifyMonitoringFailed() {
        notify(title = context.getString(R.string.geofences_monitoring_failed), tag = NotificationTag.GEOFENCE)
    }
}
