package com.fenletor.android.mezzo.utils.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.api.requester.base.BaseApiRequester
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvp.view.activity.BaseWebViewActivity
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.pushes.NotificationTag
import com.fenletor.android.mezzo.utils.pushes.notify
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The answers to a pill reminder notification (snooze, take, skip): each goes to the reminders web
 * page as the page itself would send it, then is confirmed by a REMINDER_RESPONSE notification.
 * Tapping the reminder opens the reminders web page.
 */
class RemindersWebReceiver : BroadcastReceiver(), ILoggable {

    override fun onReceive(context: Context, intent: Intent) {
        val eid = intent.getStringExtra(KEY_EID).orEmpty()
        val answer = when (intent.getIntExtra(KEY_ACTION, 0)) {
            ACTION_SNOOZE -> R.string.pill_reminder_notify_snooze
            ACTION_TAKE -> R.string.pill_reminder_notify_take
            ACTION_SKIP -> R.string.pill_reminder_notify_skip
            else -> return
        }
        log("Reminder $eid answered: ${context.getString(answer)}")
        val pending = goAsync()
        thread {
            try {
                sendAnswer(eid, intent.getIntExtra(KEY_ACTION, 0))
                notify(
                    context.getString(R.string.pill_reminder_notify_title),
                    context.getString(answer),
                    tag = NotificationTag.REMINDER_RESPONSE
                )
            } catch (e: IOException) {
                log("Reminder answer not sent", e)
            } finally {
                pending.finish()
            }
        }
    }

    /** The reminders page, with the answer and the user's token, as the page sends it. */
    private fun sendAnswer(eid: String, action: Int) {
        val url = "${getConfigurationProvider().getCloudConfiguration().getWebViewUrl()}/web/${UrlTypes.REMINDERS.url}"
            .toHttpUrl().newBuilder().addQueryParameter(KEY_EID, eid).addQueryParameter(KEY_ACTION, action.toString()).build()
        val request = Request.Builder().url(url).post(ByteArray(0).toRequestBody())
            .header(BaseApiRequester.HEADER_ACCESS_TOKEN, SecureData.getInstance().accessToken.orEmpty()).build()
        OkHttpClient().newCall(request).execute().use { if (!it.isSuccessful) throw IOException("Reminder answer refused: ${it.code}") }
    }

    companion object {
        private const val KEY_EID = "eid"
        private const val KEY_ACTION = "action"
        private const val ACTION_SNOOZE = 2
        private const val ACTION_TAKE = 3
        private const val ACTION_SKIP = 4

        /** The answer [action] (2 snooze, 3 take, 4 skip) to the reminder [eid]. */
        fun getPendingIntentForReminder(eid: String, action: Int): PendingIntent = PendingIntent.getBroadcast(
            appContext,
            // One per reminder and answer, so a newer reminder's actions leave an older one's alone.
            31 * eid.hashCode() + action,
            Intent(appContext, RemindersWebReceiver::class.java)
                .putExtra(KEY_EID, eid)
                .putExtra(KEY_ACTION, action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        /** Opens the reminders web page. */
        fun getPendingIntentForClickOnReminder(): PendingIntent = PendingIntent.getActivity(
            appContext,
            0,
            BaseWebViewActivity.createIntent(appContext, UrlTypes.REMINDERS.url, R.string.titles_reminders)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
