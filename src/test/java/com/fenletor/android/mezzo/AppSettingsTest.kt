/*
 * Tests the application settings of a signed-in app with one hub: which menu entries show and
 * where each leads, cache clearing, trusted Wi-Fi networks, choosing a camera app, developer
 * options and the About page. openSettings prepares the cloud's camera app and the animation scale
 * before app.start(), then opens the settings screen. follow taps an entry by its title, waits for
 * the expected destination, runs an optional check and navigates back, so the next entry is
 * followed from the menu again. Each test checks the UI together with what the cloud, the
 * database, storage or the connection ends up holding.
 */
package com.fenletor.android.mezzo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.feature.cameraSettings.ICameraSettingsStorage
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.SyncCounter
import com.fenletor.android.mezzo.mvp.model.mezzo.dao.IMezzoDataBase
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.utils.navigation.Destination
import com.fenletor.android.mezzo.utils.navigation.TabNavigator
import com.fenletor.mezzo_core.model.HubDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Application settings: menu, cache, trusted Wi-Fi, camera app, reminders, developer options, about. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val app = SignedInHub()

    @After
    fun stop() = app.stop()

    private fun openSettings() {
        // Until the cloud offers a camera app, the camera screen keeps its loading animation.
        app.cloud.cameraApps += mapOf("id" to 7, "name" to "Cam Viewer", "package_name" to "org.example.cam", "icon_url" to null, "is_selected" to false)
        // Animations off, as a user may set them: the camera list's loading shimmer would never let the main thread idle.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Started only after the cloud and the global settings are prepared, so the app sees both
        // from its first screen.
        app.start()
        // Opens the settings screen through its navigation action.
        app.open(R.id.to_applicationSettings)
    }

    /** Taps the menu entry titled [title] and waits for [destination], then goes back. */
    private fun follow(title: Int, destination: Int, check: () -> Unit = {}) {
        // The tap finds the entry by its displayed title, taken from the string resource.
        app.tap(app.main.getString(title))
        // The title is the assertion message, so a failure names the entry. The wait needs both
        // the destination id and the new screen's view.
        assertTrue(app.main.getString(title), awaitMain { app.navController.currentDestination?.id == destination && app.screen()?.view != null })
        check()
        // navigateUp runs on the UI thread; the next wait confirms the menu is back before the
        // caller follows another entry.
        app.main.runOnUiThread { app.navController.navigateUp() }
        assertTrue(awaitMain { app.navController.currentDestination?.id == R.id.applicationSettingsFragment })
    }

    @Test
    fun theMenuShowsEachEntryTheConfigAllowsAndOpensItAndTheRemindersPage() {
        // Granted before the app starts, so the app finds notification permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        openSettings()
        // The camera app entry is waited for; the sync entry is then expected to be shown
        // alongside it.
        assertTrue(awaitMain { app.main.getString(R.string.settings_home_camera_app) in app.composeTexts() })
        assertTrue(app.main.getString(R.string.settings_mezzo_sync_title) in app.composeTexts())
        follow(R.string.settings_home_notifications, R.id.notificationSettingsFragment)
        follow(R.string.new_titles_alert_contacts, R.id.contactListFragment)
        follow(R.string.my_network_trusted_wifi, R.id.trustedWifiListFragment)
        follow(R.string.settings_home_camera_app, R.id.cameraSettingsFragment)
        follow(R.string.settings_home_reminders, R.id.webViewFragment) {
            val web = { app.screen()?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } }
            assertTrue(awaitMain { web() != null })
            // The trailing slash is trimmed from the cloud's URL, so joining it with
            // "/web/reminders" gives a single slash.
            assertEquals(app.cloud.url.trimEnd('/') + "/web/reminders", web())
        }
    }

    @Test
    fun clearingTheCacheEmptiesTheStores() {
        openSettings()
        val db = GlobalContext.get().get<IMezzoDataBase>()
        // Stores the hub's address and port so that clearing has something to erase.
        db.updateMezzoConnectionInfo(HubDevice("127.0.0.1", app.hub.port, app.hub.ssid)).blockingAwait()
        val types = listOf(SyncDataType.LIGHT, SyncDataType.WIRELESS, SyncDataType.SCENES, SyncDataType.ABOUT, SyncDataType.HUB_USERS)
        // At least one sync counter must be set beforehand; otherwise the final all-null check
        // would prove nothing.
        assertTrue(types.any { SyncCounter.getCounter(it) != null })
        app.tap(app.main.getString(R.string.settings_home_data_cleansing))
        // single() picks the one row with this hub's serial and fails if there is none.
        fun stored() = cupboard.query(MezzoContentProvider.CONTENT_URI_MEZZO, Mezzo::class.java).list().single { it.serial == app.hub.serial }
        // After clearing, the row stays, but its ip is null and its port is 0.
        assertTrue(awaitMain { stored().ip == null && stored().port == 0 })
        assertTrue(types.all { SyncCounter.getCounter(it) == null })
    }

    @Test
    fun aTrustedNetworkIsAddedSurvivesARefreshAndIsRemoved() {
        openSettings()
        fun list() = app.open(R.id.to_trustedWifiSettings).requireView()
        list().findViewById<View>(R.id.fab).performClick()
        // Holds the intent the app launched for a result when the add button was tapped.
        val pick = shadowOf(app.main).nextStartedActivityForResult
        // The Wi-Fi list answers with the network picked.
        shadowOf(app.main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("KEY_HOME_WIFI_SSID", "Office"))
        // The picked network reaches the cloud as the hub's home_wifi_ssids list.
        assertTrue(awaitMain { app.cloud.hubs[app.hub.serial]!!.fields["home_wifi_ssids"] == listOf("Office") })
        // The refresh the screen makes when it opens.
        EventProcessing.processResponse(GlobalContext.get().get<IUnitDeviceApiRequester>().getUnitDevicesList())
        // Navigates back; list() then opens the screen again, so "Office" must come from the
        // refreshed data.
        app.main.runOnUiThread { app.navController.navigateUp() }
        val again = list()
        assertTrue(awaitMain { "Office" in again.shownTexts() })
        // Deletes the network's row, using the first delete button in the list.
        again.findViewById<View>(R.id.delete_button).performClick()
        // The network must be gone both from the cloud's list and from the screen.
        assertTrue(awaitMain { app.cloud.hubs[app.hub.serial]!!.fields["home_wifi_ssids"] == emptyList<String>() && "Office" !in again.shownTexts() })
    }

    @Test
    fun aCameraAppChosenInSettingsIsLaunchedByTheCameraTab() {
        // Declared in the package manager with a launcher intent filter, so the app can resolve
        // and start that package.
        val camera = ComponentName("org.example.cam", "org.example.cam.Main")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addActivityIfNotPresent(camera)
        packages.addIntentFilterForActivity(camera, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        openSettings()
        app.tap(app.main.getString(R.string.settings_home_camera_app))
        app.tap("Cam Viewer")
        // Saving stores the chosen package, which the wait below then reads back.
        app.tap(app.main.getString(R.string.save))
        val storage = GlobalContext.get().get<ICameraSettingsStorage>()
        assertTrue(awaitMain { storage.getSelectedCameraAppPackage() == "org.example.cam" })
        // As the Camera tab does.
        GlobalContext.get().get<TabNavigator>().navigate(Destination.Camera)
        // The Camera destination starts the chosen app's launcher activity.
        assertTrue(awaitMain { shadowOf(app.main).nextStartedActivity?.component == camera })
    }

    @Test
    fun developerOptionsForceTheRemoteConnection() {
        app.start()
        // Precondition: the client is online over a direct connection before the developer option
        // is changed.
        assertTrue(awaitMain { Client.instance.isDirect && Client.instance.state == ConnectionState.ONLINE })
        val options = app.open(R.id.to_developerOptions).requireView()
        options.findViewById<View>(R.id.block_direct_connect_check_box).performClick()
        options.findViewById<View>(R.id.save_button).performClick()
        // After saving, the client comes back online over the remote connection and is no longer
        // direct.
        assertTrue(awaitMain { Client.instance.isRemote && Client.instance.state == ConnectionState.ONLINE })
        assertFalse(Client.instance.isDirect)
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPage() {
        app.start()
        val about = app.open(R.id.to_aboutApp).requireView()
        // The About screen shows the build's version name.
        assertTrue(BuildConfig.VERSION_NAME in about.shownTexts())
        about.findViewById<View>(R.id.privacy_policy_item).performClick()
        val browser = shadowOf(app.main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The privacy item opens the privacy_policy_url string with an ACTION_VIEW intent, which a
        // browser handles.
        assertEquals(app.main.getString(R.string.privacy_policy_url), browser.dataString)
    }

}
