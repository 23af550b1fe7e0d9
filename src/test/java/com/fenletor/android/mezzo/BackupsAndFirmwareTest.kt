package com.fenletor.android.mezzo

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.mvi.view.fragments.hardware.CloudBackupsFragment
import com.fenletor.android.mezzo.mvp.view.fragment.menu.AboutFragment
import com.fenletor.android.mezzo.mvp.view.fragment.menu.HardwareSettingsFragment
import com.fenletor.standin.hub.HubStandIn
import com.fenletor.android.mezzo.mvi.mvi.FirmwareUpdateModeAction
import com.fenletor.android.mezzo.mvi.view.fragments.FirmwareUpdateModeFragment
import com.fenletor.android.mezzo.mvi.viewModel.FirmwareUpdateModeViewModel
import com.fenletor.android.mezzo.mvp.model.menu.FirmwareUpdateMode
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import androidx.work.WorkManager
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The hub's cloud backups and firmware: an upgrade from the cloud, started on About, a hub in boot
 * mode, and the update mode.
 */
@RunWith(RobolectricTestRunner::class)
class BackupsAndFirmwareTest {
    private val app = SignedInHub()
    private val client get() = app.koin.get<ClientProvider>()

    @Before
    fun start() {
        // The app's default process, where WorkManager runs its work; Robolectric names none.
        RuntimeEnvironment.getApplication().apply { applicationInfo.processName = packageName }
        app.start()
    }

    @After
    fun stop() = app.stop()

    /** Runs the main thread's clock a second a step until the app is back online after the hub's restart. */
    private fun awaitBackAfterRestart() {
        assertTrue(awaitMain { !client.isOnline() })
        assertTrue(awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); client.isOnline() })
    }

    /** The screen [F] once the navigation host shows it. */
    private inline fun <reified F : Fragment> shown(): F {
        assertTrue(awaitMain { (app.navHost.childFragmentManager.primaryNavigationFragment as? F)?.view != null })
        return app.navHost.childFragmentManager.primaryNavigationFragment as F
    }

    /** Pulls [swipe] down as a finger does: its refresh starts where the spinner's animation ends, which does not run here. */
    private fun pullDown(swipe: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun aBackupMadeOnTheScreenIsRestoredFromItsRowOntoAnEmptiedHub() {
        app.hub.rooms[1] = "Kitchen"
        app.hub.nodes[3] = HubStandIn.Node("Lamp")
        app.navHost.navController.navigate(R.id.to_hardwareSettings)
        shown<HardwareSettingsFragment>().requireView().findViewById<View>(R.id.cloud_backups_item).performClick()
        val screen = shown<CloudBackupsFragment>().requireView()
        screen.findViewById<View>(R.id.floating_action_button).performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        val restore = { screen.findViewById<RecyclerView>(R.id.backups_recycler).getChildAt(0)?.findViewById<View>(R.id.restore_button) }
        // Listed, and the backup's progress closed.
        assertTrue(awaitMain { restore() != null && ShadowDialog.getLatestDialog()?.isShowing != true })

        app.hub.rooms.clear()
        app.hub.nodes.clear()
        restore()!!.performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitMain { app.hub.rooms.toMap() == mapOf(1 to "Kitchen") && app.hub.nodes[3]?.name == "Lamp" })
    }

    @Test
    fun aFirmwareUpgradeStartedFromAboutEndsWithTheHubReportingTheNewVersion() {
        app.cloud.publishFirmware("1.1.0", "MEZZO-FW 1.1.0\n".toByteArray() + ByteArray(3000) { it.toByte() })
        app.navHost.navController.navigate(R.id.to_about)
        val about = shown<AboutFragment>()
        val button = about.requireView().findViewById<View>(R.id.update_fw_item_button)
        assertTrue(awaitMain { button.isShown && button.isEnabled })
        button.performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        val upgrade = { about.childFragmentManager.findFragmentByTag("TAG_FW_UPGRADE_DIALOG") as DialogFragment? }
        val done = about.getString(com.fenletor.mezzo.firmwareUpgrade.R.string.fw_upgrade_dialog_title_congratulations)
        assertTrue(awaitMain { upgrade()?.dialog?.window?.decorView?.shownTexts()?.contains(done) == true })

        // The hub restarts with the new version; About's refresh, pulled again while the hub is not back, reads it.
        assertTrue(awaitMain { !client.isOnline() })
        val swipe = about.requireView().findViewById<SwipeRefreshLayout>(R.id.about_fragment_swipe)
        assertTrue(awaitUi { if (!swipe.isRefreshing && !client.isOnline()) pullDown(swipe); client.isOnline() && !swipe.isRefreshing })
        val firmware = about.requireView().findViewById<TextView>(R.id.firmware_ver)
        assertTrue(awaitMain { app.hub.firmware == "1.1.0" && firmware.text.toString() == "1.1.0" })
    }

    @Test
    fun aHubInBootModeOpensTheUpgrade() {
        app.hub.bootMode = true
        client.reconnect()
        assertTrue(awaitMain { app.main.supportFragmentManager.findFragmentByTag("TAG_FW_UPGRADE_DIALOG") != null })
        // The dialog starts the upgrade's work; it stops with this test.
        WorkManager.getInstance(app.main).cancelAllWork().result.get()
    }

    @Test
    fun theUpdateModeIsSetAndReadBackAfterTheRestart() {
        // On the main thread, whose clock the test runs: the wait for the restart passes a second a step.
        val mode = app.held(with(app.scopeOf<FirmwareUpdateModeFragment>()) { FirmwareUpdateModeViewModel(Dispatchers.Main, get(), get(), get(), get()) })
        mode.processAction(FirmwareUpdateModeAction.SetMode(FirmwareUpdateMode.AUTO.code))
        assertTrue(awaitMain { app.hub.options[1378] == "1" })
        awaitBackAfterRestart()
        assertTrue(awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); ProgramOption.FirmwareUpdateMode.get() == 1 })
    }
}
