package com.fenletor.android.mezzo

import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.androidService.HubActivationService
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.request.HubActivationStatus
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.WizardWifiListActivity
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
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
import org.robolectric.shadows.ShadowLog

/** The drawer's Hub list: hubs and wizards, switching, renaming and activating a hub; the old Wi-Fi list (jobs 13, 20, 21). */
@RunWith(RobolectricTestRunner::class)
class HubListTest {
    private val cloud = CloudStandIn()
    private val hubs = mutableListOf<HubStandIn>()

    @Before
    fun start() {
        startCloudForFreshApp(cloud)
    }

    @After
    fun stop() {
        stopKoin()
        hubs.forEach { it.stop() }
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    /** A hub of user 1, its admin, on the cloud and listening at the app's hub address setting (or [port]). */
    private fun addHub(serial: String, ssid: String, port: Int = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.hub_lan_port),
                       activation: String = "activated") =
        hubStandInAtAppPort(serial, ssid, port).start().also { hub ->
            hubs += hub
            cloud.hubs[serial] = CloudStandIn.Hub(serial, ssid, "Hub $ssid", "1.0.0", ownerId = 1, activation = activation,
                wizardStatus = "unit_admin_created",
                unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
            cloud.connectHub(serial, "127.0.0.1", hub.port)
        }

    /** Signs in as the sign-in screen does, opens the main screen and waits for [serial] to be the current, synced hub. */
    private fun openMainSynced(serial: String): MainActivity {
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        val main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        // A loaded machine may take longer than one wait for the first full sync.
        assertTrue(awaitSynced(serial) || awaitSynced(serial))
        return main
    }

    /** Runs the services the app starts, as the system would, until the hub [serial] is the current one and synced. */
    private fun awaitSynced(serial: String) = awaitMain {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedService }.filter { it.component?.className == FullSyncService::class.java.name }
            .forEach { Robolectric.buildService(FullSyncService::class.java, it).create().startCommand(0, 1) }
        HubManager.hub?.serial == serial && HubManager.hub?.lastSyncTimeInMillis != null
    }

    private fun MainActivity.openHubList(): RecyclerView {
        (supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController.navigate(R.id.to_hubListFragment)
        assertTrue(awaitMain { findViewById<RecyclerView>(R.id.hub_list) != null })
        return findViewById(R.id.hub_list)
    }

    /** The hub list's row that shows [text]. */
    private fun RecyclerView.row(text: String): View {
        var found: View? = null
        awaitMain {
            // The list lays out its changes on the next frame.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            found = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.shownTexts() }
            found != null
        }
        return found ?: throw AssertionError("no row $text in ${(0 until childCount).map { getChildAt(it).shownTexts() }}")
    }

    @Test
    fun theListShowsTheCloudsHubsAndAnUnfinishedWizardAndSwitchingSyncsTheOtherHub() {
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")
        addHub("1000000000000002", "Mezzo_0002", port = 0)
        cloud.hubs["1000000000000003"] = CloudStandIn.Hub("1000000000000003", "My-Mezzo_0003", null, "1.0.0", ownerId = 1, wizardStatus = "location_set")

        val list = main.openHubList()
        assertTrue(awaitMain { list.adapter?.itemCount == 3 })
        list.scrollToPosition(2)
        list.row("My-Mezzo_0003")
        list.scrollToPosition(0)
        list.row("Hub Mezzo_0002").findViewById<View>(R.id.switchBtn).performClick()
        assertTrue(awaitSynced("1000000000000002") || awaitSynced("1000000000000002"))
    }

    @Test
    fun anAdminRenamesTheHub() {
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")

        main.openHubList().row("Hub Mezzo_0001").performClick()
        assertTrue(awaitMain { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.name_edit_text) != null })
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name_edit_text).setText("Cottage")
        dialog.findViewById<View>(R.id.save_button).performClick()
        assertTrue(awaitMain { cloud.hubs.getValue("1000000000000001").name == "Cottage" })
        assertEquals("Cottage", HubManager.hub?.name)
    }

    @Test
    fun activationEndsOnActivatedWhenTheHubComesOnline() {
        val hub = addHub("1000000000000001", "Mezzo_0001", activation = "not_activated")
        val main = openMainSynced("1000000000000001")
        main.openHubList().row("Hub Mezzo_0001").findViewById<View>(R.id.activateBtn).performClick()
        assertTrue(awaitMain { main.findViewById<View>(R.id.activate_button) != null })
        main.findViewById<View>(R.id.activate_button).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        assertTrue(awaitMain { started = app.nextStartedService?.takeIf { it.component?.className == HubActivationService::class.java.name } ?: started; started != null })
        Robolectric.buildService(HubActivationService::class.java, started).create().startCommand(0, 1)
        assertTrue(awaitMain { cloud.hubs.getValue("1000000000000001").activation == "waiting_online" })
        // The service watches the cloud's activation channel once the cloud confirms it.
        assertTrue(awaitMain { ShadowLog.getLogsForTag("HubActivationSocketRequester").any { "confirm_subscription" in it.msg } })
        // The hub restarts and comes back online.
        cloud.connectHub("1000000000000001", "127.0.0.1", hub.port)
        assertTrue(awaitMain { HubManager.hub?.activation == HubActivationStatus.ACTIVATED })
    }

    @Test
    fun aHubResetToItsDefaultsShowsAsDeletedAndIsClearedFromTheCloudAndThePhone() {
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")
        // Reset at the hub: the cloud no longer counts its set-up as done.
        val onCloud = cloud.hubs.getValue("1000000000000001").apply { wizardStatus = "unit_device_created"; data["energy"] = "[]" }
        val list = main.openHubList()
        var reset: View? = null
        assertTrue(awaitMain { reset = list.row("Hub Mezzo_0001").findViewById(R.id.reset_btn); reset?.isShown == true })
        reset!!.performClick()
        assertTrue(awaitMain { onCloud.data.isEmpty() && com.fenletor.android.mezzo.model.Mezzo.list.isEmpty() })
    }

    @Test
    fun theOldWifiListListsTheNetworksSeen() {
        val wifi = shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java))
        wifi.setScanResults(listOf("Home", "Garage").map { name ->
            ScanResult().apply { setWifiSsid(WifiSsid.fromBytes(name.toByteArray())); frequency = 2412 }
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), WizardWifiListActivity::class.java)
            .putExtra("is_password_required", false).putExtra("IS_FILTER_5GHZ_KEY", false)
        val screen = startActivity(intent)
        val list = screen.findViewById<RecyclerView>(R.id.wifi_list)
        assertTrue("${screen.window.decorView.shownTexts()} ${list.adapter?.itemCount} ${list.childCount}",
            awaitMain { list.shownTexts().containsAll(listOf("Home", "Garage")) })
    }
}
