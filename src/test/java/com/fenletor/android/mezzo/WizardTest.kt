/*
 * Runs the app's new-hub wizard against a local cloud and a hub device that has no admin yet.
 * Setup starts both, routes the app's internet check to the cloud and grants location permissions.
 * Teardown ends the activities, stops Koin and both servers, then clears the system properties the
 * tests set. Each test signs in through the app's own interactors, starts WizardActivity, types
 * the hub's details by hand, and follows the navigation graph's current destination. Two tests
 * cover the first admin's full setup and the error for an unreachable hub. The third sends a
 * second user's join request, runs the waiting service by hand and has the admin approve over
 * HTTP.
 */
package com.fenletor.android.mezzo

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiSsid
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo.wizard.ui.WizardActivity
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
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

/** The new-hub wizard from manual entry to its end, for the first admin and for a user who asks to join. */
@RunWith(RobolectricTestRunner::class)
class WizardTest {
    /**
     * Shared by all of a test's steps. startCloudForFreshApp adds user 1 with password
     * "Secret-123", the login tests use.
     */
    private val cloud = CloudStandIn()
    /** A hub fresh from the factory: no admin yet. */
    private val hub = HubStandIn(0, "My-Mezzo_0001", "1000000000000001").apply { users.remove(1) }

    @Before
    fun start() {
        startCloudForFreshApp(cloud)
        hub.start()
        // Points the internet check and the static-map URL at the cloud and marks the network
        // validated.
        giveInternet(cloud.url)
        // The system starts ML Kit's provider with the process; Robolectric starts none by itself.
        runCatching { com.google.mlkit.common.sdkinternal.MlKitContext.getInstance() }.onFailure {
            // Registers ML Kit's provider only when getInstance throws, so an already existing
            // context is kept.
            Robolectric.setupContentProvider(com.google.mlkit.common.internal.MlKitInitProvider::class.java, "com.fenletor.android.mezzo.mlkitinitprovider")
        }
        // The second user, who asks to join in the join-request test.
        cloud.users[2L] = CloudStandIn.User(2L, "bob@example.com", "Secret-456")
        // Granted up front for the whole test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() {
        // Activities end first, before Koin stops and before the hub and cloud close.
        endStartedActivities()
        stopKoin()
        hub.stop()
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
        // Clears the properties set by giveInternet and by the first-admin test's hub search port.
        listOf(CloudSettings.INTERNET_CHECK_URL_PROPERTY, CloudSettings.STATIC_MAP_URL_PROPERTY, "mezzo.hub.search.port").forEach { System.clearProperty(it) }
    }

    /** Signs in as the sign-in screen does and opens the wizard as the hub list's "+" does. */
    private fun openWizard(email: String, password: String): WizardActivity {
        val koin = GlobalContext.get()
        // andThen starts each step only after the one before completes. An error in the endpoints
        // check skips sign-in, and awaitWithMain then rethrows it.
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable(email, password))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        // The cast holds because the intent names WizardActivity.
        return startActivity(Intent(RuntimeEnvironment.getApplication(), WizardActivity::class.java)) as WizardActivity
    }

    /**
     * Null while the graph has no current destination, which never equals a destination id.
     */
    private val WizardActivity.destination
        get() = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController.currentDestination?.id

    /** From the search screen, through the QR screen's menu, types the hub's serial, its Wi-Fi name, IP and [port], then Next. */
    private fun WizardActivity.enterManually(port: Int = hub.port) {
        findViewById<View>(R.id.scan_qr_code_button).performClick()
        assertTrue(awaitMain { destination == R.id.qr_scan_fragment })
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // The manual-entry item may appear after the QR screen shows, so the test waits for it
        // before acting.
        assertTrue(awaitMain { toolbar.menu.findItem(R.id.manual_data_input_item) != null })
        toolbar.menu.performIdentifierAction(R.id.manual_data_input_item, 0)
        assertTrue(awaitMain { destination == R.id.manualDataInputFragment })
        findViewById<EditText>(R.id.serial_edit_text).setText(hub.serial)
        findViewById<EditText>(R.id.ssid_edit_text).setText(hub.ssid)
        findViewById<EditText>(R.id.port_edit_text).setText(port.toString())
        // The hub device listens on this machine, so the loopback address and its port reach it.
        findViewById<EditText>(R.id.ip_edit_text).setText("127.0.0.1")
        // Next is clicked only once it is enabled, i.e. once the screen accepts all four fields.
        assertTrue(awaitMain { findViewById<View>(R.id.next_button).isEnabled })
        findViewById<View>(R.id.next_button).performClick()
    }

    @Test
    fun anUnreachableHubShowsTheWizardsError() {
        val wizard = openWizard("ann@example.com", "Secret-123")
        // Binds a free port and closes it when use ends, so a port with no listener goes into the
        // IP form.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        wizard.enterManually(closed)
        // An error dialog must show while the wizard stays on the first-connection screen.
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true && wizard.destination == R.id.firstConnectionFragment })
        // A failed connection must leave no record of the hub on the cloud.
        assertEquals(null, cloud.hubs[hub.serial])
    }

    @Test
    fun theFirstAdminPutsTheHubOnTheHomeWifiAndLeavesItOnTheCloudWithItsTimeZone() {
        // Makes the app's hub search use the hub device's port; stop clears it.
        System.setProperty("mezzo.hub.search.port", hub.port.toString())
        com.google.android.gms.location.LocationServices.setDeviceLocation(RuntimeEnvironment.getApplication(), -33.87, 151.21)
        onTheHubsOwnWifi()
        val wizard = openWizard("ann@example.com", "Secret-123")
        // Swapped in after sign-in and before manual entry, so the wizard's coroutine delays then
        // wait on the looper clock instead of real time.
        GlobalContext.get().loadModules(listOf(org.koin.dsl.module { single<CoroutineDispatcher> { LooperClockIO } }), allowOverride = true)
        wizard.enterManually()

        assertTrue(awaitMain { wizard.destination == R.id.selectWifiHomeFragment })
        val wifis = wizard.findViewById<RecyclerView>(R.id.wifis_recycler)
        // Finds the row whose only shown text is "Home", the scan result set in onTheHubsOwnWifi.
        assertTrue(awaitMain { (0 until wifis.childCount).any { wifis.getChildAt(it).shownTexts() == listOf("Home") } })
        (0 until wifis.childCount).map { wifis.getChildAt(it) }.first { it.shownTexts() == listOf("Home") }.performClick()
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.wifi_password_edit_text) != null })
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.wifi_password_edit_text).setText("home-secret")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.done_button).performClick()
        // The hub restarts onto the home Wi-Fi while the countdown runs on the looper's clock.
        assertTrue(awaitMain {
            // Each poll moves the main looper's clock on by 5 s, which fires LooperClockIO's
            // delays. A 30 s countdown therefore ends within six polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            wizard.destination == R.id.addressFragment && wizard.findViewById<View>(R.id.next_button).isEnabled
        })
        // The network name picked in the dialog must have reached the hub's options.
        assertEquals("Home", hub.options[1318])
        wizard.findViewById<View>(R.id.next_button).performClick()
        assertTrue(awaitMain { wizard.destination == R.id.adminCongratulationsFragment && wizard.findViewById<View>(R.id.next_button).isEnabled })
        wizard.findViewById<View>(R.id.next_button).performClick()
        // Finishing the activity is the wizard's end.
        assertTrue(awaitMain { wizard.isFinishing })
        assertEquals(hub.serial, HubManager.hub?.serial)
        val onCloud = cloud.hubs.getValue(hub.serial)
        // The signed-in user 1 becomes owner and admin on the cloud.
        assertEquals(1L, onCloud.ownerId)
        assertEquals("admin", onCloud.unitUsers.getValue(1L)["role"])
        // Sydney: the hub keeps its place and UTC+10.
        assertEquals(listOf("-33.87", "151.21", "10.0"), hub.location.take(3))
    }

    /** The phone is on the hub's own Wi-Fi, and sees the home network. */
    private fun onTheHubsOwnWifi() {
        val app = RuntimeEnvironment.getApplication()
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        // The phone reports the hub's own SSID as its current Wi-Fi connection.
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(hub.ssid) })
        // A single scan result at a 2.4 GHz frequency, named "Home".
        wifi.setScanResults(listOf(ScanResult().apply { setWifiSsid(WifiSsid.fromBytes("Home".toByteArray())); frequency = 2412 }))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Replaces the capabilities giveInternet set: Wi-Fi with internet but without the
        // validated flag.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    /** Dispatchers.IO whose delays wait on the main looper's clock, which a test moves on. */
    @OptIn(InternalCoroutinesApi::class)
    internal object LooperClockIO : CoroutineDispatcher(), Delay {
        /**
         * Work still runs on the IO threads; only delays change.
         */
        override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.IO.dispatch(context, block)
        override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
            // Resumes by a post on the main looper after timeMillis. With Robolectric's paused
            // looper, that time passes only when a test moves the clock on, as idleFor does.
            Handler(Looper.getMainLooper()).postDelayed({ continuation.resume(Unit) }, timeMillis)
        }
    }

    @Test
    fun aSecondUsersJoinRequestIsApprovedAndTheWaitingServiceContinuesTheWizard() {
        // The hub already has user 1 as admin with code "1234", as in the cloud record below.
        hub.users[1] = HubStandIn.User("Ann", "1234", "admin")
        cloud.hubs[hub.serial] = CloudStandIn.Hub(hub.serial, "My-Mezzo_0001", "Home", "1.0.0", ownerId = 1, activation = "activated",
            wizardStatus = "unit_admin_created", unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Ann", "role" to "admin", "code" to "1234")))
        // Connects the cloud to the hub device on the loopback address.
        cloud.connectHub(hub.serial, "127.0.0.1", hub.port)

        val wizard = openWizard("bob@example.com", "Secret-456")
        wizard.enterManually()
        // As a non-admin, the wizard ends on the user's congratulations screen after sending a
        // join request.
        assertTrue(awaitMain { wizard.destination == R.id.userCongratulationsFragment })
        // single fails unless exactly one request exists.
        val request = cloud.joinRequests.values.single()
        assertEquals(2L, request.userId)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // nextStartedService removes each entry it returns, so services that do not match are
        // dropped. The loop stops at the first UserRequestService intent.
        assertTrue(awaitMain { started = app.nextStartedService?.takeIf { it.component?.className == UserRequestService::class.java.name } ?: started; started != null })
        // Robolectric runs no started service by itself, so the test creates it and starts it by
        // hand.
        Robolectric.buildService(UserRequestService::class.java, started).create().startCommand(0, 1)
        // The service watches the request's channel once the cloud confirms it.
        assertTrue(awaitMain { ShadowLog.getLogsForTag("UserRequestApiSocketRequester").any { "confirm_subscription" in it.msg } })

        // The approval comes from outside the app, over the cloud's HTTP API.
        approveAsAnn(request.id)
        // The waiting service's reaction to the approval is what makes this hub the app's current
        // one.
        assertTrue(awaitMain { HubManager.hub?.serial == hub.serial })
        assertTrue(2L in cloud.hubs.getValue(hub.serial).unitUsers)
    }

    /** The admin approves the request from her own phone. */
    private fun approveAsAnn(id: Long) {
        val http = OkHttpClient()
        // A password grant with the cloud's client id and secret, sent as JSON.
        val login = JSONObject(mapOf("grant_type" to "password", "username" to "ann@example.com", "password" to "Secret-123",
            "client_id" to cloud.clientId, "client_secret" to cloud.clientSecret)).toString()
        // cloud.url is joined without a slash, so it must end with one.
        val token = http.newCall(Request.Builder().url(cloud.url + "oauth/token").post(login.toRequestBody()).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("access_token") }
        // Sends the token in an Access-Token header and PATCHes the request's status to approved,
        // expecting 200.
        http.newCall(Request.Builder().url(cloud.url + "api/v4/user_requests/$id").header("Access-Token", token)
            .patch("""{"status":"approved"}""".toRequestBody()).build()).execute().use { assertEquals(200, it.code) }
    }
}
