/*
 * Restarts geofence monitoring by starting the reactivation worker. This happens after an
 * app-defined retry action, device boot, or an update of this app, or after the Google Play
 * services data is cleared, and is ignored for any other action.
 */
package com.fenletor.android.mezzo.feature.geofences.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.feature.geofences.worker.ReactivateGeofenceWorker
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.apppermissions.isFineLocationPermissionGranted

class StartGeofencesMonitoringReceiver : BroadcastReceiver(), ILoggable {

  companion object {
    /**
     * A broadcast with this action is handled exactly like boot and package replacement.
     */
    const val RETRY_MONITORING_ACTION = "com.fenletor.mezzo.android.REACTIVATE_MONITORING"
  }

  override fun onReceive(context: Context, intent: Intent) {
    log("${intent.action} received")

    when (intent.action) {
      RETRY_MONITORING_ACTION,
      Intent.ACTION_BOOT_COMPLETED,
      Intent.ACTION_MY_PACKAGE_REPLACED -> {
        // These three triggers need fine location permission. Without it, the receiver returns and
        // the worker is not started.
        if (!appContext.isFineLocationPermissionGranted()) {
          log("missing location permission")
          return
        }
        ReactivateGeofenceWorker.startExpeditedWorker(context)
      }

      Intent.ACTION_PACKAGE_DATA_CLEARED -> {
        // The data URI is compared as a string, so only a data clear of the Play services package
        // restarts monitoring. This branch skips the permission check.
        if (intent.data.toString() == "package:com.google.android.gms") {
          ReactivateGeofenceWorker.startExpeditedWorker(context)
        }
      }

      else -> log("received unknown action: ${intent.action}")
    }
  }
}
