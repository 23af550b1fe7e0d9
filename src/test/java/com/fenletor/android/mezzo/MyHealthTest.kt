/*
 * Exercises the My Health alarm and contacts on a signed-in session whose cloud keeps the hub's
 * contacts under "user_contacts". The alarm test grants the SMS permission by handing the activity
 * the result the system would send. It registers an SMS service so the SMS manager can send, then
 * checks the alert work in WorkManager, the hub's medical alarm flag and the text the shadow
 * records. The contact tests either seed the cloud and sync before opening the list, or drive the
 * add, edit and delete dialogs and read the cloud's list back.
 */
package com.fenletor.android.mezzo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.IInterface
import android.telephony.SmsManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletor.android.mezzo.mvi.view.custom.AlertMessageView
import com.google.android.gms.location.LocationServices
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.util.ReflectionHelpers

/** My Health: the alarm with its countdown, and the contacts it texts. */
@RunWith(RobolectricTestRunner::class)
class MyHealthTest {
    private val session = SignedInHub()
    /**
     * The application, used for strings, system services and WorkManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() = startWithLocationAndWork()

    @After
    fun stop() = session.stop()

    /**
     * The cast is unchecked, and the result is null when the key is absent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cloudContacts() = session.cloud.hubs[SignedInHub.SERIAL]!!.data["user_contacts"] as List<Map<String, Any?>>?

    @Test
    fun theAlarmAfterItsCountdownRaisesTheAlertAndTextsTheContactsWhileACancelSendsNothing() {
        session.start()
        // Replaces the cloud's contacts with a single entry before the sync, so the alarm has one
        // number to text.
        session.cloud.hubs[SignedInHub.SERIAL]!!.data["user_contacts"] =
            CopyOnWriteArrayList(listOf(mutableMapOf<String, Any?>("id" to 90L, "preferred_name" to "Bob", "phone_number" to "+15550001")))
        session.syncAll()
        val button = session.open(R.id.healthFragment).requireView().findViewById<AlertMessageView>(R.id.alert_button)
        // A phone that texts: its SMS service, which the SMS manager asks how to split a text, answers with defaults.
        val isms = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface::class.java)
        // Registers a deep proxy for the ISms binder under "isms". The SMS manager's calls on that
        // binder then get default answers.
        ShadowServiceManager.addBinderService("isms", isms, ReflectionHelpers.createDeepProxy(isms))
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        // Reads every work info that carries the alert tag.
        val alertWork = { WorkManager.getInstance(app).getWorkInfosByTag("ALERT_WORK_TAG").get() }
        // Each press first waits until the button shows the given string, so the click lands only
        // once the button is in that state.
        val press = { text: Int -> assertTrue(awaitMain { app.getString(text) in button.shownTexts() }); button.performClick() }

        // Holds the request already answered, compared by identity, so the second alarm press
        // waits for a new request rather than reusing the first.
        var answered: Any? = null
        // The alarm asks for the SMS permission; the system answers that it is held.
        fun pressAlarm() {
            press(R.string.my_health_alert_button)
            val request = { shadowOf(session.main).lastRequestedPermission?.takeIf { it !== answered } }
            assertTrue(awaitMain { request() != null })
            answered = request()!!.apply {
                // The result carries the requested names and an IntArray of zeros of the same
                // length. Zero is PackageManager.PERMISSION_GRANTED, so every permission reads as
                // granted.
                val granted = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(requestedPermissions.size))
                // Dispatched with the request code the activity asked with, so its permission
                // callback receives the result.
                shadowOf(session.main).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, granted)
            }
        }

        pressAlarm()
        // Waits for the button to show alert_msg_1 after the alarm press and presses it again,
        // which brings up the warning.
        press(R.string.alert_msg_1)
        // The warning's one button, its OK, cancels the alert.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        clickLatestDialogButton(app.getString(android.R.string.ok))
        assertTrue(awaitMain { alertWork().all { it.state == WorkInfo.State.CANCELLED } })
        assertFalse(session.hub.medicalAlarm)
        // After a cancel, no text may have been sent.
        assertNull(sms.lastSentMultipartTextMessageParams)

        pressAlarm()
        // This time the alarm is left to run: the hub's flag and a sent text are both expected,
        // and the text goes to the one contact's number.
        assertTrue(awaitMain { session.hub.medicalAlarm && sms.lastSentMultipartTextMessageParams != null })
        assertEquals("+15550001", sms.lastSentMultipartTextMessageParams.destinationAddress)
    }

    @Test
    fun theContactsScreenShowsBothContactsAtOnce() {
        session.start()
        session.cloud.hubs[SignedInHub.SERIAL]!!.data["user_contacts"] = CopyOnWriteArrayList(listOf(
            mutableMapOf<String, Any?>("id" to 90L, "preferred_name" to "Bob", "phone_number" to "+15550001"),
            mutableMapOf<String, Any?>("id" to 91L, "preferred_name" to "Carol", "phone_number" to "+15550002")))
        session.syncAll()
        val list = session.open(R.id.contactListFragment).requireView()
        // Both rows are looked up by the shown name and must be present together.
        assertTrue(awaitMain { list.rowOf("Bob") != null && list.rowOf("Carol") != null })
    }

    @Test
    fun aContactIsAddedEditedAndDeletedOnTheCloudAndOneWithoutANumberIsRefused() {
        session.start()
        val list = session.open(R.id.contactListFragment).requireView()
        fun field(id: Int) = ShadowDialog.getLatestDialog().findViewById<EditText>(id)
        val save = { ShadowDialog.getLatestDialog().findViewById<Button>(R.id.save_button) }

        list.findViewById<View>(R.id.fab).performClick()
        // Picks item 1 of the dialog the add button opens. The fields below belong to the dialog
        // shown after that choice.
        clickLatestDialogItem(1)
        field(R.id.name_edit_text).setText("Bob")
        // With a name but no number, save stays disabled.
        assertFalse(save().isEnabled)
        field(R.id.phone_edit_text).setText("+15550001")
        save().performClick()
        // The cloud list must hold exactly one entry, with that name and number.
        assertTrue(awaitMain { cloudContacts()?.map { it["preferred_name"] to it["phone_number"] } == listOf("Bob" to "+15550001") })
        assertTrue(awaitMain { list.rowOf("+15550001") != null })

        list.rowOf("Bob")!!.performClick()
        // For a tapped row, the test uses item 0 to edit and item 1 to delete.
        clickLatestDialogItem(0)
        field(R.id.phone_edit_text).setText("+15550002")
        save().performClick()
        assertTrue(awaitMain { cloudContacts()?.map { it["phone_number"] } == listOf("+15550002") && list.rowOf("+15550002") != null })

        list.rowOf("Bob")!!.performClick()
        clickLatestDialogItem(1)
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The !! holds because the first save created the key.
        assertTrue(awaitMain { cloudContacts()!!.isEmpty() && list.rowOf("Bob") == null })
    }
}
