/*
 * Builds an ongoing firmware-upgrade notification builder that plays a custom sound taken from a
 * raw resource and posts to a channel created on first use. createNotify calls getChannel, which
 * on Android O and later registers the channel once and always returns its id.
 */
package com.fenletor.mezzo.firmwareUpgrade

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

fun Context.createNotify(
    title: String, message: String, isBigTextStyle: Boolean = false
): NotificationCompat.Builder {
    val context = this
    // The sound is addressed as an android.resource URI built from the package name and the raw
    // resource id.
    val str =
        "android.resource://" + context.packageName
            .toString() + "/" + R.raw.notification_dot
    val text =
        NotificationCompat.Builder(context, getChannel(context))
            .setSmallIcon(R.drawable.ic_mezzo_transparent)
            .setContentTitle(title)
            .setContentText(message)
            .setOngoing(true)
            .setPriority(0)
            .setSound(Uri.parse(str))
    // Big text style lets a long message expand instead of being cut to a single line.
    if (isBigTextStyle)
        text.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(message)
        )
    return text
}

private fun getChannel(context: Context): String {
    val manager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Notification channels exist only from API 26; on older versions only the id string is
    // returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (manager.getNotificationChannel("Firmware Upgrade Channel ID") == null) {
            val mChannel =
                NotificationChannel(
                    "Firmware Upgrade Channel ID",
                    "Firmware Upgrade Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            mChannel.description =
                "Required to download and upgrade firmware in the background"
            mChannel.enableVibration(true)
            manager.createNotificationChannel(mChannel)
        }
    }
    // The returned id must match the id checked and created above, or notifications would target a
    // channel that does not exist.
    return "Firmware Upgrade Channel ID"
}
