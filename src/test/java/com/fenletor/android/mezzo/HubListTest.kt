/*
 * Runs the hub-list flows against a cloud and one or more hubs listening on local ports. start
 * prepares the cloud for an app that has never run. stop ends the activities, the Koin context,
 * every hub added and the cloud, and clears the system properties the tests set. addHub registers
 * a hub on the cloud and connects it, openMainSynced signs in through the app's own interactors
 * and waits for a full sync, and openHubList with row reach a hub's row. The tests then click that
 * row's buttons and check the cloud record, HubManager.hub or the app's stored lists.
 */
package com.fenletor.android.mezzo

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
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
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.WizardWifiListActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.mezzo.wizard.ui.WizardActivity
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import kotlinx.coroutines.CoroutineDispatcher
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/** The drawer's Hub list: hubs and wizards, switching, renaming and activating a hub; the old Wi-Fi list. */
@RunWith(RobolectricTestRunner::class)
class HubListTest {
    /**
     * hubs collects every hub a test starts, so stop can shut each one down.
     */
    private val cloud = CloudStandIn()
    private val hubs = mutableListOf<HubStandIn>()

    @Before
    fun start() {
        startCloudForFreshApp(cloud)
    }

    @After
    fun stop() {
        endStartedActivities()
        // Stopping Koin lets the next test's start build a fresh dependency context.
        stopKoin()
        hubs.forEach { it.stop() }
        cloud.stop()
        // Clears the properties a test may have set, such as the hub search port, so they do not
        // carry into the next test. Clearing a property that was never set does nothing.
        listOf("mezzo.cloud.url", "mezzo.hub.search.port", CloudSettings.INTERNET_CHECK_URL_PROPERTY, CloudSettings.STATIC_MAP_URL_PROPERTY)
            .forEach { System.clearProperty(it) }
    }

    /** A hub of user 1, its admin, on the cloud and listening at the app's hub address setting (or [port]). */
    private fun addHub(serial: String, ssid: String, port: Int = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.hub_lan_port),
                       activation: String = "activated") =
        hubStandInAtAppPort(serial, ssid, port).start().also { hub ->
            hubs += hub
            // The cloud record makes user 1 both the owner and an admin with code 1234, with
            // wizard status unit_admin_created. activation defaults to "activated", and the
            // activation test passes "not_activated" instead.
            cloud.hubs[serial] = CloudStandIn.Hub(serial, ssid, "Hub $ssid", "1.0.0", ownerId = 1, activation = activation,
                wizardStatus = "unit_admin_created",
                unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
            cloud.connectHub(serial, "127.0.0.1", hub.port)
        }

    /** Signs in as the sign-in screen does, opens the main screen and waits for [serial] to be the current, synced hub. */
    private fun openMainSynced(serial: String): MainActivity {
        // Runs the same chain as the sign-in screen: endpoint check, sign-in, then account info,
        // each step starting after the one before completes.
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        // The launcher start leads on to another activity. The intent for it is then started and
        // must produce MainActivity, or the cast fails.
        val main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        assertTrue(awaitFullSync(serial))
        return main
    }

    private fun MainActivity.openHubList(): RecyclerView {
        (supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController.navigate(R.id.to_hubListFragment)
        assertTrue(awaitMain { findViewById<RecyclerView>(R.id.hub_list) != null })
        return findViewById(R.id.hub_list)
    }

    /** The hub list's row that shows [text]. */
    private fun RecyclerView.row(text: String): View {
        var found: View? = null
        // awaitMain repeats this block until it returns true. Each try idles the main looper for
        // 20 ms and then searches only the children that are laid out.
        awaitMain {
            // The list lays out its changes on the next frame.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            found = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.shownTexts() }
            found != null
        }
        // On failure the message lists the texts of each row that is laid out.
        return found ?: throw AssertionError("no row $text in ${(0 until childCount).map { getChildAt(it).shownTexts() }}")
    }

    @Test
    fun theListShowsTheCloudsHubsAndAnUnfinishedWizardAndSwitchingSyncsTheOtherHub() {
        // The first hub is synced before the second hub and the unfinished wizard exist, so the
        // list must fetch them from the cloud when it opens.
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")
        // port 0 is passed rather than the app's LAN port, which the first hub already uses.
        addHub("1000000000000002", "Mezzo_0002", port = 0)
        // Hub 3 has no name and wizard status location_set. It must appear as a third row shown by
        // its SSID.
        cloud.hubs["1000000000000003"] = CloudStandIn.Hub("1000000000000003", "My-Mezzo_0003", null, "1.0.0", ownerId = 1, wizardStatus = "location_set")

        val list = main.openHubList()
        assertTrue(awaitMain { list.adapter?.itemCount == 3 })
        // row searches only the children that are laid out, so the list is scrolled to the third
        // row first and then back to the top for the second hub.
        list.scrollToPosition(2)
        list.row("My-Mezzo_0003")
        list.scrollToPosition(0)
        list.row("Hub Mezzo_0002").findViewById<View>(R.id.switchBtn).performClick()
        assertTrue(awaitFullSync("1000000000000002"))
    }

    @Test
    fun aSecondHubsFinishedWizardLeavesTheTwoHubsAndNoUnfinishedWizard() {
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")
        // Removing user 1 leaves the new hub without the app's user. The hub search port property
        // then points the app at this hub.
        val hub = HubStandIn(0, "My-Mezzo_8842", "1004000000008842").apply { users.remove(1) }.start().also { hubs += it }
        System.setProperty("mezzo.hub.search.port", hub.port.toString())
        // The phone is on the new hub's own Wi-Fi, sees the home network and is in Sydney.
        val app = RuntimeEnvironment.getApplication()
        giveInternet(cloud.url)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        com.google.android.gms.location.LocationServices.setDeviceLocation(app, -33.87, 151.21)
        shadowOf(app.getSystemService(WifiManager::class.java)).apply {
            setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(hub.ssid) })
            setScanResults(listOf(ScanResult().apply { setWifiSsid(WifiSsid.fromBytes("Home".toByteArray())); frequency = 2412 }))
        }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // ML Kit needs its context. If getInstance throws, the test registers ML Kit's init
        // provider under the app's authority so the code-scanning screen can start.
        runCatching { com.google.mlkit.common.sdkinternal.MlKitContext.getInstance() }.onFailure {
            Robolectric.setupContentProvider(com.google.mlkit.common.internal.MlKitInitProvider::class.java, "com.fenletor.android.mezzo.mlkitinitprovider")
        }
        val list = main.openHubList()
        // The wizard's dispatcher is replaced by WizardTest.LooperClockIO, so its delays follow
        // the looper clock that idleFor moves on below.
        GlobalContext.get().loadModules(listOf(org.koin.dsl.module { single<CoroutineDispatcher> { WizardTest.LooperClockIO } }), allowOverride = true)

        main.findViewById<View>(R.id.plus_button).performClick()
        val wizard = startActivity(main.awaitStartedActivity()!!) as WizardActivity
        val nav = (wizard.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController
        wizard.findViewById<View>(R.id.scan_qr_code_button).performClick()
        val toolbar = wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The manual-entry menu item exists only once the scanning screen has built its menu,
        // hence the wait before invoking it.
        assertTrue(awaitMain { toolbar.menu.findItem(R.id.manual_data_input_item) != null })
        toolbar.menu.performIdentifierAction(R.id.manual_data_input_item, 0)
        assertTrue(awaitMain { nav.currentDestination?.id == R.id.manualDataInputFragment })
        mapOf(R.id.serial_edit_text to hub.serial, R.id.ssid_edit_text to hub.ssid, R.id.port_edit_text to "${hub.port}", R.id.ip_edit_text to "127.0.0.1")
            .forEach { (id, text) -> wizard.findViewById<EditText>(id).setText(text) }
        assertTrue(awaitMain { wizard.findViewById<View>(R.id.next_button).isEnabled })
        wizard.findViewById<View>(R.id.next_button).performClick()
        var home: View? = null
        // Waits for the home network list and keeps the row whose only text is Home, the network
        // from the scan results set above.
        assertTrue(awaitMain {
            val wifis = wizard.findViewById<RecyclerView?>(R.id.wifis_recycler)
            home = wifis?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> row.shownTexts() == listOf("Home") } }
            nav.currentDestination?.id == R.id.selectWifiHomeFragment && home != null
        })
        home!!.performClick()
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.wifi_password_edit_text) != null })
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.wifi_password_edit_text).setText("home-secret")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done_button).performClick()
        // The hub restarts onto the home Wi-Fi while the countdown runs on the looper's clock.
        assertTrue(awaitMain {
            // Each try advances the main looper by 5 seconds, which moves the countdown on.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
            nav.currentDestination?.id == R.id.addressFragment && wizard.findViewById<View>(R.id.next_button).isEnabled
        })
        wizard.findViewById<View>(R.id.next_button).performClick()
        assertTrue(awaitMain { nav.currentDestination?.id == R.id.adminCongratulationsFragment && wizard.findViewById<View>(R.id.next_button).isEnabled })
        wizard.findViewById<View>(R.id.next_button).performClick()
        assertTrue(awaitMain { wizard.isFinishing })

        // After the wizard, both hubs are listed, one by name and one by SSID, and Wizard.list
        // holds no unfinished wizard.
        assertTrue(awaitMain { list.adapter?.itemCount == 2 })
        list.row("Hub Mezzo_0001")
        list.row("My-Mezzo_8842")
        assertTrue(com.fenletor.android.mezzo.model.Wizard.list.isEmpty())
    }

    @Test
    fun anAdminRenamesTheHub() {
        addHub("1000000000000001", "Mezzo_0001")
        val main = openMainSynced("1000000000000001")

        // Clicking the row itself, not one of its buttons, opens the rename dialog.
        main.openHubList().row("Hub Mezzo_0001").performClick()
        assertTrue(awaitMain { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.name_edit_text) != null })
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name_edit_text).setText("Cottage")
        dialog.findViewById<View>(R.id.save_button).performClick()
        // The app keeps the new name once the cloud has answered.
        assertTrue(awaitMain { cloud.hubs.getValue("1000000000000001").name == "Cottage" && HubManager.hub?.name == "Cottage" })
    }

    @Test
    fun activationEndsOnActivatedWhenTheHubComesOnline() {
        // Starting as not_activated gives the row an activate button.
        val hub = addHub("1000000000000001", "Mezzo_0001", activation = "not_activated")
        val main = openMainSynced("1000000000000001")
        main.openHubList().row("Hub Mezzo_0001").findViewById<View>(R.id.activateBtn).performClick()
        assertTrue(awaitMain { main.findViewById<View>(R.id.activate_button) != null })
        main.findViewById<View>(R.id.activate_button).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // Keeps the first started-service intent aimed at HubActivationService. The elvis keeps an
        // earlier match when a later poll returns null or a different service.
        assertTrue(awaitMain { started = app.nextStartedService?.takeIf { it.component?.className == HubActivationService::class.java.name } ?: started; started != null })
        // Robolectric records started services without running them, so the test builds the
        // service from that intent and issues its start command itself.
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
        // The reset button appears on the row once the list has seen the changed wizard status.
        assertTrue(awaitMain { reset = list.row("Hub Mezzo_0001").findViewById(R.id.reset_btn); reset?.isShown == true })
        reset!!.performClick()
        // The hub must be gone both from the cloud's data and from the app's stored hub list.
        assertTrue(awaitMain { onCloud.data.isEmpty() && com.fenletor.android.mezzo.model.Mezzo.list.isEmpty() })
    }

    @Test
    fun theOldWifiListListsTheNetworksSeen() {
        val wifi = shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java))
        // Two networks at 2412 MHz, a 2.4 GHz frequency, form the scan results.
        wifi.setScanResults(listOf("Home", "Garage").map { name ->
            ScanResult().apply { setWifiSsid(WifiSsid.fromBytes(name.toByteArray())); frequency = 2412 }
        })
        // The screen is opened directly, with is_password_required and IS_FILTER_5GHZ_KEY both
        // false.
        val intent = Intent(RuntimeEnvironment.getApplication(), WizardWifiListActivity::class.java)
            .putExtra("is_password_required", false).putExtra("IS_FILTER_5GHZ_KEY", false)
        val screen = startActivity(intent)
        val list = screen.findViewById<RecyclerView>(R.id.wifi_list)
        // The message holds the shown texts, the item count and the child count, so a failure
        // shows what the list held.
        assertTrue("${screen.window.decorView.shownTexts()} ${list.adapter?.itemCount} ${list.childCount}",
            awaitMain { list.shownTexts().containsAll(listOf("Home", "Garage")) })
    }
}
