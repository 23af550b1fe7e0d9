/*
 * Signs in against the cloud, adds hubs that listen locally and opens MainActivity the way the
 * launcher would. It then checks the hub choice, the full sync and the arm panel on the home
 * screen. The home screen is Compose content, so its texts and the arm thumb are found by walking
 * the window's views for Compose roots and reading their semantics nodes. The arm slider is
 * dragged with real touch events, one 16 ms frame at a time.
 */
package com.fenletor.android.mezzo

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.dialogFragment.SelectMezzoDialogFragment
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen after sign-in: hub choice, full sync and the home screen's arm panel. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val cloud = CloudStandIn()
    /**
     * Holds every hub that addHub starts, so stop can shut them all down.
     */
    private val hubs = mutableListOf<HubStandIn>()

    @Before
    fun start() {
        startCloudForFreshApp(cloud)
    }

    @After
    fun stop() {
        endStartedActivities()
        stopKoin()
        hubs.forEach { it.stop() }
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    /** A hub of user 1 on the cloud, its stand-in listening at the app's hub address setting. */
    private fun addHub(serial: String, ssid: String, port: Int = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.hub_lan_port)) =
        hubStandInAtAppPort(serial, ssid, port).start().also { hub ->
            hubs += hub
            // Registers the hub on the cloud as owned by user 1, with one admin user in unitUsers.
            cloud.hubs[serial] = CloudStandIn.Hub(serial, ssid, "Hub $ssid", "1.0.0", ownerId = 1, wizardStatus = "unit_admin_created",
                unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
            // The cloud is given the hub's own port, which may differ from the one requested.
            cloud.connectHub(serial, "127.0.0.1", hub.port)
        }

    /** Opens the app with an account as the sign-in screen leaves it: signed in, the user and their hubs read. */
    private fun openMain(): MainActivity {
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        // Starts the activity the launcher intent leads to. The test fails at the !! if no
        // activity started and at the cast if a different one did.
        return startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
    }

    @Test
    fun oneHubIsChosenSyncedAndItsArmStateShownAtHome() {
        val hub = addHub("MZ000001", "Mezzo_0001")
        hub.nodes[2] = HubStandIn.Node("Lamp")
        hub.wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 1, 0, true, 0, 0)
        // Set before the app opens, so after the sync the home screen starts armed and offers the
        // disarm slider.
        hub.armStatus = "ARMED"

        val main = openMain()
        // Waits for one full sync round of this serial before reading the database.
        assertTrue(awaitFullSync("MZ000001", rounds = 1))
        assertEquals(setOf("Lamp", "Door"), devices().toSet())
        // The thumb's content description names the action it offers, so an armed hub shows
        // "Disarm slider".
        assertTrue(awaitMain { "Disarm slider" in main.composeTexts() })
    }

    @Test
    fun severalHubsOpenTheChoiceDialog() {
        addHub("MZ000001", "Mezzo_0001")
        // The second hub gets port 0 instead of the app's port, which the first hub already uses.
        // With two hubs on the cloud, the app shows its choice dialog.
        addHub("MZ000002", "Mezzo_0002", 0)

        val main = openMain()
        // Looks the dialog up with the class's simple name as its tag; the result is null until
        // the dialog is shown.
        val dialog = { main.supportFragmentManager.findFragmentByTag(SelectMezzoDialogFragment::class.simpleName) as SelectMezzoDialogFragment? }
        assertTrue(awaitMain { dialog() != null })
        assertTrue(dialog()!!.requireView().shownTexts().containsAll(listOf("Hub Mezzo_0001", "Hub Mezzo_0002")))
    }

    @Test
    fun armingFromHomeArmsTheHub() {
        val hub = addHub("MZ000001", "Mezzo_0001")
        val main = openMain()
        assertTrue(awaitFullSync("MZ000001", rounds = 1))
        // Checked without waiting, because the sync wait above has already passed.
        assertTrue("Arm slider" in main.composeTexts())

        main.slideArmThumbToArm()
        // The hub's status changes first; only after that does the panel switch to the disarm
        // slider.
        assertTrue(awaitMain { hub.armStatus == "ARMED" })
        assertTrue(awaitMain { "Disarm slider" in main.composeTexts() })
    }

    /** The names of the Z-Wave and wireless devices in the local database. */
    private fun devices(): List<String> =
        cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java).list().map { it.name } +
            cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).list().map { it.name }

    private fun Activity.composeRoots(): List<ViewRootForTest> {
        // Stops at each ViewRootForTest and goes down through view groups only. A Compose root
        // nested in other views is therefore still found.
        fun walk(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(window.decorView)
    }

    /**
     * Passing false reads the unmerged tree, so each text node appears on its own.
     */
    private fun Activity.composeNodes(): List<SemanticsNode> = composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }

    /** The texts and descriptions the home screen's Compose content shows. */
    private fun Activity.composeTexts(): List<String> = composeNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Drags the arm panel's thumb to the arming end, as a finger would. */
    private fun Activity.slideArmThumbToArm() {
        val root = composeRoots().first().view
        // Takes the first node whose description ends in "slider" as the thumb, whether it offers
        // Arm or Disarm.
        val thumb = composeNodes().first { node -> node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it.endsWith("slider") } }
        val (x, y) = thumb.boundsInRoot.center.let { it.x to it.y }
        // The drag runs from the thumb's centre to x = 1 in root coordinates over 20 moves. For
        // example, a thumb at x = 201 moves by −10 per step and ends at 1.
        val step = (1f - x) / 20
        val down = SystemClock.uptimeMillis()
        (0..21).forEach { i ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 21 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Event 0 presses at x, and events 1 to 20 each add one step. Event 21 lifts at the
            // last position, because minOf caps the factor at 20. Times advance 16 ms per event
            // from the same down time.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 16L * i, action, x + step * minOf(i, 20), y, 0))
            // Moves the looper on by one frame after each event, so Compose handles it before the
            // next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }
}
