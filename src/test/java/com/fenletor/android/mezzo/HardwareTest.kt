/*
 * Drives the hub's hardware settings screens inside a signed-in session and checks what the
 * screens show and what reaches the hub's options map. The hub's options are keyed by number:
 * tests seed them in app.start and read them back after the user acts. openItem goes through the
 * hardware settings menu to one item and waits for the expected destination and its view.
 * NAME_ASCENDING makes JUnit run the tests in alphabetical order of their names.
 */
package com.fenletor.android.mezzo

import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.mezzo.programOptions.screens.mezzoErrors.Action
import com.fenletor.mezzo.programOptions.screens.mezzoErrors.MezzoErrorsViewModel
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/**
 * Hub hardware settings: the menu, low-power modes, hardware errors, the cloud activity log, TWR
 * health, the router mode and the home Wi-Fi.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HardwareTest {
    // A Mezzo sold in Australia, whose router modes the home network screen offers.
    private val app = SignedInHub("1000000000000001")

    @After
    fun stop() = app.stop()

    /**
     * Opens the hardware settings destination, clicks the given item and returns the fragment
     * shown. The wait needs both the destination id and a created view, because the caller reads
     * the view as soon as this returns.
     */
    private fun openItem(item: Int, destination: Int): androidx.fragment.app.Fragment {
        app.open(R.id.to_hardwareSettings).requireView().findViewById<View>(item).performClick()
        assertTrue(awaitMain { app.navController.currentDestination?.id == destination && app.screen()?.view != null })
        return app.screen()!!
    }

    @Test
    fun theMenuShowsTheHubsLowPowerModeAndTheModePickedReachesTheHub() {
        // With option 1342 at "1" the menu shows the one-hour Wi-Fi power text. Choosing full
        // operation later must turn that option into "2".
        app.start { options[1342] = "1" }
        app.open(R.id.to_hardwareSettings)
        // The screen's texts are the assertion message, so a failure shows what was on screen.
        assertTrue(app.screenTexts().toString(), awaitMain { app.main.getString(R.string.power_mode_wifi_1hour_text) in app.screenTexts() })
        // Leaves the menu before openItem opens it again through to_hardwareSettings.
        app.navController.popBackStack()
        openItem(R.id.device_power_mode_item, R.id.lowPowerModesFragment).requireView().findViewById<View>(R.id.power_mode_full_operation).performClick()
        // The screen closes once the hub has the mode; the menu reads it back from the hub.
        assertTrue(awaitMain { app.hub.options[1342] == "2" && app.navController.currentDestination?.id == R.id.hardwareSettingsFragment })
        assertTrue(app.screenTexts().toString(), awaitMain { app.main.getString(R.string.power_mode_full_operation_text) in app.screenTexts() })
    }

    @Test
    fun hardwareErrorsListTheHubsAndARefreshThatFailsKeepsThemAndStopsItsProgress() {
        // With option 1242 set, the first load must list two rows and hide its progress view. The
        // test checks the row count, not the rows' content.
        app.start { options[1242] = "0305" }
        val screen = openItem(R.id.hardware_errors_item, R.id.hardwareErrorsFragment)
        val errors = screen.viewModelOf<MezzoErrorsViewModel>()
        val rows = screen.requireView().findViewById<RecyclerView>(R.id.rv_error_list)
        val progress = screen.requireView().findViewById<View>(R.id.loading_progress)
        assertTrue(awaitMain { rows.adapter?.itemCount == 2 && progress.visibility == View.GONE })
        // With the option removed, the refresh fails. The two rows from the first load must stay,
        // and the progress view must be hidden once isInProgress is false.
        app.hub.options.remove(1242)
        errors.dispatchAction(Action.RefreshErrors)
        assertTrue(awaitMain { !errors.screenState.value.isInProgress && progress.visibility == View.GONE && rows.adapter?.itemCount == 2 })
    }

    @Test
    fun theMenuOpensTheCloudActivityLogWithTheRequestsMade() {
        app.start()
        openItem(R.id.cloud_activity_item, R.id.userCloudActivityFragment)
        // The test passes once any text on screen ends in ": done".
        assertTrue(app.screenTexts().toString(), awaitMain { app.screenTexts().any { it.endsWith(": done") } })
    }

    @Test
    fun connectivityShowsTheHubsRouterModeAndAHomeWifiSavedReachesTheHub() {
        app.start()
        openItem(R.id.connectivity_item, R.id.connectivitySettingsFragment)
        // The router mode read from the hub must appear as the access-point mode text.
        assertTrue(app.screenTexts().toString(), awaitMain { app.main.getString(R.string.network_router_mode_ap) in app.screenTexts() })

        // Navigation is posted to the UI thread, so the wait below checks both the destination and
        // its view before reading fields.
        app.main.runOnUiThread { app.navController.navigate(R.id.fromNetworkSettingsToMyNetwork) }
        assertTrue(awaitMain { app.navController.currentDestination?.id == R.id.myNetworkSettingsFragment && app.screen()?.view != null })
        val view = app.screen()!!.requireView()
        val mode = view.findViewById<AutoCompleteTextView>(R.id.et_network_mode)
        // The Wi-Fi client entry is found by its text, so the test does not depend on the order of
        // the adapter's modes.
        val wifiClient = (0 until mode.adapter.count).first { mode.adapter.getItem(it) == app.main.getString(R.string.my_network_router_mode_wifi_client) }
        // Calling the listener directly, with a ListView over the same adapter as the parent,
        // picks the mode as a tap in the dropdown would.
        mode.onItemClickListener.onItemClick(ListView(app.main).apply { adapter = mode.adapter }, null, wifiClient, wifiClient.toLong())
        view.findViewById<EditText>(R.id.et_wifi_ssid).setText("Home")
        view.findViewById<EditText>(R.id.et_wifi_password).setText("Secret-123")
        view.findViewById<View>(R.id.btn_save).performClick()
        // Saving asks for confirmation, and the positive button sends the settings.
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Options 1318, 1319 and 1320 must end up holding the SSID, the password and "2".
        assertTrue(awaitMain { listOf(1318, 1319, 1320).map { app.hub.options[it] } == listOf("Home", "Secret-123", "2") })
        // The app then drops its connection while the hub restarts on the new network.
        assertTrue(awaitMain { !org.koin.core.context.GlobalContext.get().get<com.fenletor.android.mezzo.api.connection.ClientProvider>().isOnline() })
    }

    @Test
    fun twrHealthListsTheHubsDetectors() {
        app.start { wireless[1] = HubStandIn.Wireless("Front door", "A1B2C3", 2, 0, true, 0, 0) }
        // A row stored without its device number is listed, and diagnosed, by its zone number.
        app.wirelessRows().single().apply { deviceNumber = null }.updateDb()
        val screen = openItem(R.id.twr_device_health_item, R.id.twrDevicesHealthFragment).requireView()
        assertTrue(app.screenTexts().toString(), awaitMain { "Front door" in app.screenTexts() })
        screen.rowOf("Front door")!!.findViewById<View>(R.id.diagnostic_button).performClick()
        // The diagnostic asks for confirmation, and its button is found by the platform's OK text.
        clickLatestDialogButton(app.main.getString(android.R.string.ok))
        // The signal indicator in the same row is shown once the diagnosis has come back.
        assertTrue(awaitMain { screen.rowOf("Front door")!!.findViewById<View>(R.id.signal_indicator_image).isShown })
    }

}
