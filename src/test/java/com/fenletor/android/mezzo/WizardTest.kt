package com.fenletor.android.mezzo

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.androidService.UserRequestService
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.mezzo.wizard.ui.WizardActivity
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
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

/** The new-hub wizard from manual entry to its end, for the first admin and for a user who asks to join (jobs 15-19, 14). */
@RunWith(RobolectricTestRunner::class)
class WizardTest {
    private val cloud = CloudStandIn()
    /** A hub fresh from the factory: no admin yet. */
    private val hub = HubStandIn(0, "Mezzo_0001", "1000000000000001").apply { users.remove(1) }

    @Before
    fun start() {
        Client.freeClient()
        cloud.start()
        hub.start()
        System.setProperty("mezzo.cloud.url", cloud.url)
        giveInternet(cloud.url)
        // The system starts ML Kit's provider with the process; Robolectric starts none by itself.
        runCatching { com.google.mlkit.common.sdkinternal.MlKitContext.getInstance() }.onFailure {
            Robolectric.setupContentProvider(com.google.mlkit.common.internal.MlKitInitProvider::class.java, "com.fenletor.android.mezzo.mlkitinitprovider")
        }
        cloud.users[1L] = CloudStandIn.User(1L, "ann@example.com", "Secret-123")
        cloud.users[2L] = CloudStandIn.User(2L, "bob@example.com", "Secret-456")
        HubManager.isAuthorized = false
        HubManager.clearSubscriptions()
        HubManager.updateSubscriptions()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            *getConnectionGroup(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() {
        stopKoin()
        hub.stop()
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
        listOf(CloudSettings.INTERNET_CHECK_URL_PROPERTY, CloudSettings.STATIC_MAP_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    /** Signs in as the sign-in screen does and opens the wizard as the hub list's "+" does. */
    private fun openWizard(email: String, password: String): WizardActivity {
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable(email, password))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        return startActivity(Intent(RuntimeEnvironment.getApplication(), WizardActivity::class.java)) as WizardActivity
    }

    private val WizardActivity.destination
        get() = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController.currentDestination?.id

    /** From the search screen, through the QR screen's menu, types the hub's serial, its Wi-Fi name, IP and [port], then Next. */
    private fun WizardActivity.enterManually(port: Int = hub.port) {
        findViewById<View>(R.id.scan_qr_code_button).performClick()
        assertTrue(awaitMain { destination == R.id.qr_scan_fragment })
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertTrue(awaitMain { toolbar.menu.findItem(R.id.manual_data_input_item) != null })
        toolbar.menu.performIdentifierAction(R.id.manual_data_input_item, 0)
        assertTrue(awaitMain { destination == R.id.manualDataInputFragment })
        findViewById<EditText>(R.id.serial_edit_text).setText(hub.serial)
        findViewById<EditText>(R.id.ssid_edit_text).setText(hub.ssid)
        findViewById<EditText>(R.id.ip_edit_text).setText("127.0.0.1")
        findViewById<EditText>(R.id.port_edit_text).setText(port.toString())
        findViewById<View>(R.id.next_button).performClick()
    }

    @Test
    fun anUnreachableHubShowsTheWizardsError() {
        val wizard = openWizard("ann@example.com", "Secret-123")
        val closed = java.net.ServerSocket(0).use { it.localPort }
        wizard.enterManually(closed)
        assertTrue(awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true && wizard.destination == R.id.firstConnectionFragment })
        assertEquals(null, cloud.hubs[hub.serial])
    }
}
