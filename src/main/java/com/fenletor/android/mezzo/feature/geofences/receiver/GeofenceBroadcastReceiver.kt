/*
 * Handles geofence broadcasts from Google Play services location. Events are dropped while the
 * user is not authorized; otherwise, successful events are handed to an expedited worker, and an
 * unavailable geofence service is reported through the injected notifier. The companion builds the
 * PendingIntent that geofence registration targets at this receiver, so registration and delivery
 * share one explicit intent.
 */
package com.fenletor.android.mezzo.feature.geofences.receiver

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceNotifierUseCase
import com.fenletor.android.mezzo.feature.geofences.worker.TriggerGeofenceWorker
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GeofenceBroadcastReceiver : BroadcastReceiver(), ILoggable, KoinComponent {

  companion object {
    /**
     * Requesting this code with the same intent returns the existing PendingIntent rather than a
     * new one.
     */
    private const val GEOFENCE_BROADCAST_CODE = 33276

    fun getGeofencePendingIntent(): PendingIntent {
      val intent = Intent(appContext, GeofenceBroadcastReceiver::class.java)
        .setPackage(appContext.packageName)
      // From Android S, a PendingIntent must declare mutability. It has to be mutable so that the
      // location service can attach the event extras, and FLAG_UPDATE_CURRENT keeps one
      // PendingIntent while refreshing its extras.
      val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        FLAG_MUTABLE or FLAG_UPDATE_CURRENT
      } else {
        FLAG_UPDATE_CURRENT
      }
      return PendingIntent.getBroadcast(
        appContext,
        GEOFENCE_BROADCAST_CODE,
        intent,
        pendingIntentFlags
      )
    }
  }

  /**
   * Resolved lazily by Koin, so it is only looked up when the error path first uses it.
   */
  private val geofenceNotifier: GeofenceNotifierUseCase by inject()

  override fun onReceive(context: Context, intent: Intent) {
    // Checked before the intent is parsed, so even error events are ignored while unauthorized.
    if (!HubManager.isAuthorized) {
      log("user is not authorized")
      return
    }
    // Throws IllegalStateException when the intent carries no geofencing event.
    val event = checkNotNull(GeofencingEvent.fromIntent(intent))
    // The request ids are joined only for logging, and the result is null when there are no
    // triggering geofences.
    val triggeredEventIds = event.triggeringGeofences?.joinToString(separator = ",") { it.requestId }
    log("Received geofences event for: $triggeredEventIds")

    if (event.hasError()) {
      val errorMessage = GeofenceStatusCodes.getStatusCodeString(event.errorCode)
      log("Received event with error code: $errorMessage")

      // Only the service-unavailable code alerts the user. Every other error code is just logged.
      if (event.errorCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
        geofenceNotifier.notifyMonitoringFailed()
      }
    } else {
      TriggerGeofenceWorker.startExpeditedWorker(context, event)
    }
  }
}
