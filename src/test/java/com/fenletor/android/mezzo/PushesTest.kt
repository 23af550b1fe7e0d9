/*
 * Hands pushes to the app through its Firebase messaging service, with data built by deliverPush.
 * It checks the notifications the shadow NotificationManager holds, the services started, the
 * local event table and the cloud's records. Each test starts its session itself after location
 * and message permissions are granted. stop cancels all WorkManager work before stopping the
 * session. The settings test writes thirteen flags, reads them back after a sync and checks that a
 * reminder push then shows nothing.
 */
package com.fenletor.android.mezzo

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.fcm.MezzoFirebaseMessagingService
import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsAction
import com.fenletor.android.mezzo.mvi.view.ManualPushInputDialogFragment
import com.fenletor.android.mezzo.mvi.viewModel.NotificationSettingsViewModel
import com.fenletor.android.mezzo.protocol.events.HubEvent
import com.fenletor.android.mezzo.sync.FullSyncService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Pushes and the notification settings, the pushes handed to the app as Firebase does. */
@RunWith(RobolectricTestRunner::class)
class PushesTest {
    private val session = SignedInHub()
    private val app = RuntimeEnvironment.getApplication()
    private val serial = SignedInHub.SERIAL

    @Before
    fun start() = grantLocationAndMessages()

    @After
    fun stop() {
        WorkManager.getInstance(app).cancelAllWork()
        session.stop()
    }

    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Returns the first notification whose text extra equals the given text, or null.
     */
    private fun notificationWith(text: String) = notifications().firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == text }

    @Test
    fun aNewPushTokenReachesTheCloud() {
        session.start()
        // Robolectric creates the service, and onNewToken is called on it directly.
        Robolectric.buildService(MezzoFirebaseMessagingService::class.java).create().get().onNewToken("token-2")
        // The new token must appear among the values of the cloud's mobile devices.
        assertTrue(awaitMain { "token-2" in session.cloud.mobileDevices.values })
    }

    @Test
    fun anAlertIsShownAndAFullSyncPushStartsASync() {
        session.start()
        deliverPush("code" to "64", "unit_device" to serial, "title" to "Alarm", "text" to "Door opened")
        // The expected title joins the hub's name and the push title with " + ".
        assertEquals("Hub Mezzo_0001 + Alarm", notificationWith("Door opened")?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString())

        // Drains the services started so far, so the wait below sees only a service started by the
        // next push.
        generateSequence { shadowOf(app).nextStartedService }.count() // the services started so far
        deliverPush("code" to "100", "unit_device" to serial, "text" to "Settings changed")
        // peek leaves the intent queued.
        assertTrue(awaitMain { shadowOf(app).peekNextStartedService()?.component?.className == FullSyncService::class.java.name })
        assertTrue(notificationWith("Settings changed") != null)
    }

    @Test
    fun anEventPushIsStoredAndShownAsTheManualPushDialogsIs() {
        // Holds one event entry, keyed 16 (the same number as the 0x10 the stored events are
        // filtered by), with an English text.
        val config = JsonParser.parseString("""{"events":{"16":{"text":{"en":"Mains power lost"},"icon":null}}}""")
        session.start()
        // Set on the cloud before the sync, so the synced config gives the event its text.
        session.cloud.hubs[serial]!!.data["event_config"] = mapOf("version" to 1, "config" to config)
        session.syncAll()
        // The app is on the cloud's relay (a developer option); the hub goes out of reach, so its events come through the cloud.
        val options = session.open(R.id.to_developerOptions).requireView()
        options.findViewById<View>(R.id.block_direct_connect_check_box).performClick()
        options.findViewById<View>(R.id.save_button).performClick()
        // Waits until the client is both remote and online before the hub stops.
        assertTrue(awaitMain { Client.getInstance().isRemote && Client.getInstance().state == ConnectionState.ONLINE })
        session.hub.stop()
        // After the hub stops, waits for the client to leave ONLINE, so the push below arrives
        // while the app is offline.
        assertTrue(awaitMain { Client.getInstance().state != ConnectionState.ONLINE })
        val events = { cupboard.query(MezzoContentProvider.CONTENT_URI_EVENTS, HubEvent::class.java).list().filter { it.event == 0x10 } }

        // Exactly one stored event is expected, with the config's text as its status, plus a
        // notification titled with the hub's name alone.
        deliverPush("code" to "96", "unit_device" to serial, "text" to "", "silent" to "false", "bytes_first" to "1", "bytes_second" to "16",
            "bytes_third" to "1", "bt" to """["01","10","01"]""", "rp" to "0A0B0C0D011001", "dd" to "2026-12-16T10:15:30Z")
        assertEquals(listOf("Mains power lost"), events().map { it.status })
        assertTrue(notifications().any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "Hub Mezzo_0001" &&
            it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Mains power lost" })

        // Shows the manual push dialog, waits until its device field shows the session's serial,
        // and then types the packet.
        fun manualPush(packet: String) = ManualPushInputDialogFragment.getInstance().also {
            it.show(session.main.supportFragmentManager, "manual push")
            assertTrue(awaitMain { it.view?.findViewById<TextView>(R.id.device_text)?.text.toString() == serial })
            it.requireView().findViewById<TextView>(R.id.packet_edit_text).text = packet
        }
        // A packet too short to hold an event closes the dialog with its error, storing nothing.
        val short = manualPush("0A")
        short.requireView().findViewById<TextView>(R.id.send_button).performClick()
        // The fragment's dialog is null once dismissed, and a toast carries the error.
        assertTrue(awaitMain { short.dialog == null && ShadowToast.getTextOfLatestToast() != null })
        // Only the event from the push is stored.
        assertEquals(1, events().size)

        val dialog = manualPush("0A0B0C0D021001")
        dialog.requireView().findViewById<TextView>(R.id.send_button).performClick()
        assertTrue(awaitMain { events().size == 2 && dialog.dialog == null })
        // events() keeps table order, so index 1 is the row from the manual packet.
        assertEquals(2, events()[1].eventId)
    }

    @Test
    fun aReminderOffersItsAnswersAndTakingOneReachesTheCloud() {
        session.start()
        deliverPush("code" to "95", "text" to "Vitamin D", "eid" to "r-7")
        val reminder = notificationWith("Vitamin D")!!
        // Three actions are expected in this order, compared by their titles.
        assertEquals(listOf(R.string.pill_reminder_notify_snooze, R.string.pill_reminder_notify_take, R.string.pill_reminder_notify_skip).map(app::getString),
            reminder.actions.map { it.title.toString() })
        // Sends the second action, take. The cloud then records the reminder's id paired with 3.
        reminder.actions[1].actionIntent.send()
        assertTrue(awaitMain { session.cloud.hubs[serial]!!.data["reminder_answers"] == listOf("r-7" to 3) })
    }

    @Test
    fun eachNotificationSettingIsSavedReadBackAndStaysOff() {
        session.start()
        // Alternating flags starting with false, the same pattern as chosen; for example, index 1
        // is true.
        val values = List(13) { it % 2 == 1 }
        val chosen = NotificationSettingsDto(false, true, false, true, false, true, false, true, false, true, false, true, false)
        val screen = session.held(session.koin.get<NotificationSettingsViewModel>())
        screen.dispatchAction(NotificationSettingsAction.UpdateSettings(chosen))
        val onCloud = { session.cloud.hubs[serial]!!.data["notification_settings"] as JsonObject? }
        // Waits only on the first key, then reads all thirteen in the order of values.
        assertTrue(awaitMain { onCloud()?.get("pills_reminders")?.asBoolean == false })
        assertEquals(values, listOf("pills_reminders", "system_outputs", "scene", "pir_event", "zone_sealed", "zone_alarms", "other_zone",
            "zone_tamper", "power_failure", "battery_failure", "report_failure", "other_system", "arming_events").map { onCloud()!![it].asBoolean })

        // A sync reads them back from the cloud; the pill reminders stay off, so a reminder shows nothing.
        session.syncAll()
        val again = session.held(session.koin.get<NotificationSettingsViewModel>())
        // The second view model must show the chosen settings once loading has finished.
        assertTrue(awaitMain { again.screenState.value.settings == chosen && !again.screenState.value.isLoading })
        deliverPush("code" to "95", "text" to "Vitamin D", "eid" to "r-8")
        // With pill reminders off, a reminder push adds no notification.
        assertEquals(null, notificationWith("Vitamin D"))
    }
}
