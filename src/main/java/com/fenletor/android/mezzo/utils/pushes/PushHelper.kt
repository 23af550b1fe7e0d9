/*
 * Builds and posts Android notifications whose channel, sound, importance, category and id all
 * come from a NotificationTag. Every notify overload checks the notification permission first,
 * then posts with the tag's name as the system tag and tag.id() as the numeric id. createNotify
 * resolves the tag's channel, which on API 26+ creates the channel the first time it is asked for.
 * It also applies the legacy priority and sound that only matter on older versions.
 */
package com.fenletor.android.mezzo.utils.pushes

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.utils.apppermissions.isNotificationsPermissionGranted
import kotlin.random.Random

/**
 * getChannel creates a channel only when its id is absent, so changing a name, sound or importance
 * below has no effect on devices that already hold a channel with that id.
 */
private const val SYNC_SERVICE_CHANNEL_ID = "Full Sync Service Channel"
private const val GEOFENCE_NOTIFICATION_CHANNEL_ID = "Geofences Notification Channel"
private const val USER_MANAGEMENT_CHANNEL_ID = "User Management Channel"
private const val HUB_ACTIVATION_CHANNEL_ID = "Hub Activation Channel"
/**
 * Shared by fixed-id tags and cleanNotify, so both address the same (tag.name, 0) slot.
 */
private const val DEFAULT_ID = 0

/**
 * Cancels only id 0 under this tag name, so it clears notifications only from tags that use a
 * fixed id; random-id posts stay visible.
 */
fun cleanNotify(tag: NotificationTag) {
    getNotificationManager().cancel(tag.name, DEFAULT_ID)
}

fun notify(
    notification: Notification,
    tag: NotificationTag
) {
    // Without permission the notification is dropped, not queued or retried.
    if (isNotificationsPermissionGranted(appContext)) {
        getNotificationManager().notify(tag.name, tag.id(), notification)
    }
}

fun notify(
    title: String,
    message: String? = null,
    level: NotifyLevel = NotifyLevel.DEFAULT,
    onGoing: Boolean = false,
    isBigTextStyle: Boolean = false,
    tag: NotificationTag,
    builder: (NotificationCompat.Builder) -> Unit
) {
    // The caller's builder lambda runs after all defaults are set, so it can override any of them,
    // such as priority or style, before build().
    if (isNotificationsPermissionGranted(appContext)) {
        val notification = createNotify(title, message, level, onGoing, tag, isBigTextStyle)
            .also(builder)
            .build()
        getNotificationManager().notify(tag.name, tag.id(), notification)
    }
}

fun notify(
    title: String,
    message: String? = null,
    level: NotifyLevel = NotifyLevel.DEFAULT,
    onGoing: Boolean = false,
    isBigTextStyle: Boolean = false,
    tag: NotificationTag
) {
    if (isNotificationsPermissionGranted(appContext)) {
        val notification = createNotify(title, message, level, onGoing, tag, isBigTextStyle)
            .build()
        getNotificationManager().notify(tag.name, tag.id(), notification)
    }
}


fun createNotify(
    title: String,
    message: String? = null,
    lvl: NotifyLevel,
    onGoing: Boolean,
    tag: NotificationTag,
    isBigTextStyle: Boolean = false
): NotificationCompat.Builder {
    // Reading tag.notificationChannel may create the channel as a side effect. setPriority and
    // setSound only take effect below API 26; on newer versions the channel's importance and sound
    // decide.
    return NotificationCompat.Builder(appContext, tag.notificationChannel)
        .setSmallIcon(R.drawable.ic_mezzo_transparent)
        .setContentTitle(title)
        .setOngoing(onGoing)
        .setPriority(lvl.code)
        .setSound(tag.soundLegacy)
        .setCategoryIfNeeds(tag)
        .also {
            // A null message leaves the content text unset and ignores isBigTextStyle.
            if (message != null) {
                it.setContentText(message)
                if (isBigTextStyle) {
                    it.setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(message)
                    )
                }
            }
        }
}

private fun NotificationCompat.Builder.setCategoryIfNeeds(tag: NotificationTag): NotificationCompat.Builder {
    // This when has no else branch, so it must list every tag; any new tag must be assigned a
    // category or null here.
    val category = when (tag) {
        NotificationTag.ALARM -> NotificationCompat.CATEGORY_ALARM
        NotificationTag.REMINDERS, NotificationTag.REMINDER_RESPONSE -> NotificationCompat.CATEGORY_REMINDER
        NotificationTag.EVENT -> NotificationCompat.CATEGORY_MESSAGE
        NotificationTag.SYNC,
        NotificationTag.LOCATION_SERVICE,
        NotificationTag.FIRMWARE,
        NotificationTag.HEALTH,
        NotificationTag.GEOFENCE,
        NotificationTag.USER_MANAGEMENT,
        NotificationTag.ACTIVATION,
        NotificationTag.INFO,
        NotificationTag.HEALTH_SMS_STATUS,
        NotificationTag.BACKUP,
        NotificationTag.ALERT,
        NotificationTag.SYNC_SERVICE -> null
    }
    category?.let { setCategory(it) }
    return this
}


/**
 * Non-fixed ids fall in 0..9999 and may equal DEFAULT_ID. Two calls in the same millisecond share
 * a seed and so get the same id, and the second post replaces the first.
 */
private fun NotificationTag.id() =
    if (isUsedFixedId) DEFAULT_ID else Random(System.currentTimeMillis()).nextInt(10000)

/**
 * Tags not listed, such as REMINDERS, EVENT or GEOFENCE, share the default channel and its
 * notification_dot sound.
 */
private val NotificationTag.notificationChannel: String
    get() {
        return when (this) {
            NotificationTag.ALARM -> getChannel(
                "Alarm Channel",
                "Push Alarm", "Notifications about Mezzo Alarm events",
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.siren_long}"),
                this
            )

            // This tag reuses the geofence channel id constant, while the GEOFENCE tag itself
            // falls through to the default channel.
            NotificationTag.LOCATION_SERVICE -> getChannel(
                GEOFENCE_NOTIFICATION_CHANNEL_ID,
                "Geofence service notification", "Required to receive location updates in the background",
                null,
                this
            )

            NotificationTag.USER_MANAGEMENT -> getChannel(
                USER_MANAGEMENT_CHANNEL_ID,
                "User management service notification", "Required to receive user request status in the background",
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.notification_dot}"),
                this
            )

            NotificationTag.ACTIVATION -> getChannel(
                HUB_ACTIVATION_CHANNEL_ID,
                "Hub activation service notification", "Required to receive hub activation status in the background",
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.notification_dot}"),
                this
            )

            NotificationTag.ALERT -> getChannel(
                "Alert Channel",
                "Push Alert", "Scene web action trigger notification",
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.chime}"),
                this
            )

            NotificationTag.SYNC_SERVICE -> getChannel(
                SYNC_SERVICE_CHANNEL_ID,
                "Sync service notification", "Required to sync App data with the Device",
                null,
                this
            )

            else -> getChannel(
                "Default Notification Channel",
                "Push Notification", "All push notifications",
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.notification_dot}"),
                this
            )
        }
    }

private fun getChannel(
    channelId: String,
    name: String,
    description: String,
    sound: Uri?,
    tag: NotificationTag
): String {
    // Below API 26 nothing is created and the id is still returned; NotificationCompat ignores the
    // channel id on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val mNotificationManager = getNotificationManager()
        val channel = mNotificationManager.getNotificationChannel(channelId)
        if (channel == null) {
            val innerChannel = NotificationChannel(
                channelId,
                name,
                tag.importance
            )
            innerChannel.description = description
            if (sound != null) {
                innerChannel.setSound(
                    sound,
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                        .build()
                )
            } else {
                // Clearing the sound explicitly makes the channel silent; otherwise the system
                // default notification sound would apply.
                innerChannel.setSound(null, null)
            }
            // Vibration is enabled on every channel created here, including silent ones.
            innerChannel.enableVibration(true)
            mNotificationManager.createNotificationChannel(innerChannel)
        }
    }
    return channelId
}

/**
 * Read only inside getChannel's API 26 check, which satisfies this annotation.
 */
@get:RequiresApi(Build.VERSION_CODES.O)
private val NotificationTag.importance: Int
    get() {
        return when (this) {
            // Only ALARM gets maximum importance; every other tag uses default importance.
            NotificationTag.ALARM -> NotificationManager.IMPORTANCE_MAX
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
    }

/**
 * Sound for pre-26 devices, matching the channel sounds. SYNC_SERVICE still gets notification_dot
 * here, although its channel on API 26+ is silent.
 */
private val NotificationTag.soundLegacy: Uri?
    get() = when (this) {
        NotificationTag.ALARM -> Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.siren_long}")
        NotificationTag.LOCATION_SERVICE -> null
        NotificationTag.ALERT -> Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.chime}")
        else -> Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${appContext.packageName}/${R.raw.notification_dot}")
    }

/**
 * The manager is looked up from the application context on each call rather than cached.
 */
private fun getNotificationManager(): NotificationManager {
    return appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
