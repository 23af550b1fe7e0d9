/*
 * Provides shared set-up helpers for the location tests, then checks the geofence screens end to
 * end. grantLocationAndMessages and startWithLocationAndWork prepare Robolectric's application:
 * they grant permissions, reset the location services and set a process name. notificationTexts
 * reads back the notifications that were posted. GeofencesTest signs in to a hub through
 * SignedInHub and may seed geofence 1, plus a scene that depends on it, on both the hub and the
 * cloud. It then drives the list and add screens and checks the hub, the cloud record, the
 * provider's geofence table and the registered geofences.
 */
package com.fenletor.android.mezzo

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.geofences.screen.add.AddGeofenceFragment
import com.fenletor.android.mezzo.feature.geofences.screen.list.GeofencesListFragment
import com.fenletor.android.mezzo.model.Geofence
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import com.google.android.gms.location.LocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The location, notification and SMS permissions a user of the geofences, My Health and pushes grants. */
fun grantLocationAndMessages() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
    Manifest.permission.SEND_SMS)

/**
 * Where the tests of the geofences and My Health start: no device location or geofence yet, the
 * permissions granted, and the app in its default process, named after its package, where
 * WorkManager runs its work; Robolectric names none.
 */
fun startWithLocationAndWork() {
    val app = RuntimeEnvironment.getApplication()
    LocationServices.reboot()
    grantLocationAndMessages()
    app.applicationInfo.processName = app.packageName
}

/** The titles and texts of the notifications shown. */
fun notificationTexts(): List<String> =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.flatMap {
        // android.title and android.text are the standard Notification extras for the title and
        // the text. A notification that lacks one of them gives only the other, and one that lacks
        // both gives nothing.
        listOfNotNull(it.extras.getCharSequence("android.title"), it.extras.getCharSequence("android.text")).map(CharSequence::toString)
    }

/** The geofence list: its sensitivity mode and a refused delete; adding one; triggers and re-registration. */
@RunWith(RobolectricTestRunner::class)
class GeofencesTest {
    /**
     * hub and cloud are getters, so they return whatever the session holds once start has run.
     */
    private val session = SignedInHub()
    private val app = RuntimeEnvironment.getApplication()
    private val hub get() = session.hub
    private val cloud get() = session.cloud

    /**
     * This runs before any test calls session.start, so the permissions and the process name are
     * in place when the app starts.
     */
    @Before
    fun start() = startWithLocationAndWork()

    @After
    fun stop() = session.stop()

    /**
     * Reads the Geofence rows straight from the content provider, so the tests see what the app
     * stored rather than what a screen shows.
     */
    private fun storedGeofences() = cupboard.query(MezzoContentProvider.CONTENT_URI_GEOFENCES, Geofence::class.java).list()

    /** Opens the app with a geofence on the hub and the cloud, and a scene of the hub run when user 1 enters it. */
    private fun openWithGeofenceAndScene() {
        // The scene's condition names geofence 1, user 1 and isEnter true. The same string is put
        // into the hub's scene and into the cloud's scene record, so both sides see the geofence
        // as used.
        val condition = """{"type":12,"operand":"FIRST","data":{"geofenceId":1,"isEnter":true,"users":[1]}}"""
        session.start {
            // The hub holds a geofence as a list of strings: name, latitude and longitude, then a
            // fourth value.
            geofences[1] = listOf("Office", "51.5", "-0.12", "100")
            scenes[1] = HubStandIn.Scene("""{"number":1,"name":"Welcome","active":true}""", "[$condition]", "[]", true)
        }
        // These lines run after session.start because the cloud's record for MZ000001 is fetched
        // with !!, so it must already exist.
        cloud.hubs["MZ000001"]!!.data["geofences"] = java.util.concurrent.ConcurrentHashMap(mapOf(1L to com.google.gson.JsonObject()))
        cloud.hubs["MZ000001"]!!.data["scenes"] = java.util.concurrent.ConcurrentHashMap(mapOf(1 to com.google.gson.JsonObject().apply {
            add("conditions", com.google.gson.JsonArray().apply { add(condition) })
        }))
    }

    @Test
    fun theSensitivityModeStartsAndStopsTheLocationCheck() {
        session.start()
        val list = session.open(R.id.geofenceListFragment)
        // Opens the settings dialog, picks the given radio button and confirms with the positive
        // button. The dialog is taken as the latest one shown.
        fun choose(radio: Int) {
            list.requireView().findViewById<Button>(R.id.settings_button).performClick()
            assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<RadioButton>(radio)!!.performClick()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // Queries WorkManager afresh on each call for the work carrying the location-monitoring
        // tag; get blocks until the query's future completes.
        val work = { WorkManager.getInstance(app).getWorkInfosByTag("GEOFENCE_LOCATION_MONITORING_WORKER_TAG").get() }

        // Alternative A must leave some tagged work enqueued, and the default mode must leave
        // every tagged entry cancelled. Note that all also passes on an empty list.
        choose(R.id.radio_alternative_a)
        assertTrue(awaitMain { work().any { it.state == WorkInfo.State.ENQUEUED } })
        choose(R.id.radio_default)
        assertTrue(awaitMain { work().all { it.state == WorkInfo.State.CANCELLED } })
    }

    @Test
    fun deletingAGeofenceUsedInASceneIsRefused() {
        openWithGeofenceAndScene()
        val main = session.main
        val list = session.open(R.id.geofenceListFragment)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list must show exactly the one seeded geofence before its row is clicked.
        assertTrue(awaitMain { rows.childCount == 1 })
        // Clicking the row reveals its delete button, and the next wait checks that the button is
        // shown before clicking it.
        rows.getChildAt(0).performClick()
        assertTrue(awaitMain { rows.getChildAt(0).findViewById<Button>(R.id.delete_btn)?.isShown == true })
        rows.getChildAt(0).findViewById<Button>(R.id.delete_btn).performClick()

        val message = app.getString(R.string.geofences_used_in_scene_message)
        // The refusal is a message in the main window's views, and the hub's geofence 1 stays
        // exactly as it was seeded.
        assertTrue(awaitMain { main.window.decorView.shownTexts().contains(message) })
        assertEquals(listOf("Office", "51.5", "-0.12", "100"), hub.geofences[1])
    }

    @Test
    fun aGeofenceAddedAtTheUsersLocationIsSavedOnTheHubAndTheCloudListedAndWatched() {
        // The location is set before start, so the add screen receives these coordinates. They
        // then reach the hub as the latitude and longitude strings checked below.
        LocationServices.setDeviceLocation(app, 51.5, -0.12)
        session.start()
        session.open(R.id.geofenceListFragment)
        val add = session.open(R.id.addGeofenceFragment).requireView()
        add.findViewById<EditText>(R.id.geofence_name).setText("Office")
        // Save is enabled once the user's location has come.
        assertTrue(awaitMain { add.findViewById<Button>(R.id.btn_create).isEnabled })
        add.findViewById<Button>(R.id.btn_create).performClick()

        // Once saving has returned to the list, the geofence is checked in four places: on the hub
        // as its first three values, in the cloud record, in the local table, and among the
        // geofences registered with location services.
        assertTrue(awaitMain { session.navHost.childFragmentManager.primaryNavigationFragment is GeofencesListFragment })
        assertEquals(listOf("Office", "51.5", "-0.12"), hub.geofences.values.single().take(3))
        assertEquals(1, (cloud.hubs["MZ000001"]!!.data["geofences"] as Map<*, *>).size)
        assertEquals("Office", storedGeofences().single().name)
        assertTrue(awaitMain { LocationServices.registeredGeofences.size == 1 })
    }

    @Test
    fun enteringAGeofenceRunsItsSceneOnTheHubAndTellsTheUser() {
        openWithGeofenceAndScene()
        // The seeded geofence has to be registered before any location is sent, or the fixes below
        // would have nothing to match.
        assertTrue(awaitMain { LocationServices.registeredGeofences.isNotEmpty() })
        val status = { storedGeofences().single().status }
        // The first fix, far away, only tells where the user is.
        LocationServices.setDeviceLocation(app, 48.85, 2.35)
        assertTrue(awaitMain { status() == UserLocationStatus.OUTSIDE })
        assertEquals(emptyList<Int>(), hub.sceneRuns)

        // Moving to the geofence's own coordinates counts as entering it: scene 1 runs on the hub,
        // a notification carries the geofence_entered text with the name, and the stored status
        // becomes INSIDE.
        LocationServices.setDeviceLocation(app, 51.5, -0.12)
        assertTrue(awaitMain { hub.sceneRuns == listOf(1) })
        assertTrue(awaitMain { app.getString(R.string.geofence_entered, "Office") in notificationTexts() })
        assertEquals(UserLocationStatus.INSIDE, status())
    }

    @Test
    fun aRestartOrAnUpdateRegistersTheGeofencesAgain() {
        session.start { geofences[1] = listOf("Office", "51.5", "-0.12", "100") }
        // Each broadcast is sent after reboot has cleared the registrations, so a count of 1 shows
        // that this broadcast alone registered geofence 1 again. The action is used as the
        // assertion message.
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED)) {
            LocationServices.reboot()
            app.sendBroadcast(Intent(action))
            assertTrue(action, awaitMain { LocationServices.registeredGeofences.size == 1 })
        }
    }

}
