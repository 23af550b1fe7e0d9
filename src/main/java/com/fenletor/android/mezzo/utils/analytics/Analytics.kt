/*
 * Sends one Firebase Analytics event for a failed direct connection, carrying Croket's last log
 * text and a fixed app version string.
 */
package com.fenletor.android.mezzo.utils.analytics

import com.google.firebase.analytics.ktx.logEvent
import com.fenletor.android.Croket
import com.fenletor.android.mezzo.firebaseAnalytics

object Analytics {

    fun logDirectConnectionFailed() = firebaseAnalytics.logEvent("direct_connection_failed") {
        param("logs", Croket.getLastLogText())
        param("app_version", "502.0.3+2333-1940")
    }
}
