package com.fenletor.android.mezzo

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An admin signed in with one hub, its stand-in running at the app's hub address, the main screen open and synced. */
class HubSession {
    val cloud = CloudStandIn()
    lateinit var hub: HubStandIn
    lateinit var main: MainActivity

    /** Starts the stand-ins, lets [setUp] fill the hub, then signs in and waits for the first full sync. */
    fun start(setUp: HubStandIn.() -> Unit = {}): HubSession {
        startCloudForFreshApp(cloud)
        val app = RuntimeEnvironment.getApplication()
        // What ML Kit's init provider does at a phone's start; Robolectric runs no such provider.
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(app)
        hub = hubStandInAtAppPort(SERIAL).start()
        hub.setUp()
        cloud.hubs[SERIAL] = CloudStandIn.Hub(SERIAL, "Mezzo_0001", "Home", "1.0.0", ownerId = 1, activation = "activated", wizardStatus = "unit_admin_created",
            unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
        cloud.connectHub(SERIAL, "127.0.0.1", hub.port)
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        assertTrue("not synced", awaitSynced())
        return this
    }

    fun stop() {
        stopKoin()
        if (::hub.isInitialized) hub.stop()
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    /** Runs the services the app starts, as the system would. */
    fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedService }.filter { it.component?.className == FullSyncService::class.java.name }
            .forEach { Robolectric.buildService(FullSyncService::class.java, it).create().startCommand(0, 1) }
    }

    private fun awaitSynced() =
        awaitMain { runStartedServices(); HubManager.hub?.serial == SERIAL && HubManager.hub?.lastSyncTimeInMillis != null }

    /** A full sync of the hub, as the settings' sync entry runs it; waits for its end. */
    fun fullSync() {
        var done = false
        main.runSyncAll({ done = true })
        assertTrue("sync not done", awaitUi { runStartedServices(); done })
    }

    val navController get() = (main.supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController

    /** Opens a screen by a navigation action the app itself uses; waits until it is shown. */
    fun open(action: Int, args: Bundle? = null): Fragment {
        navController.navigate(action, args)
        val destination = navController.currentDestination!!.id
        assertTrue(awaitUi { screen()?.view?.isShown == true && navController.currentDestination?.id == destination })
        return screen()!!
    }

    /** The fragment the navigation host shows. */
    fun screen(): Fragment? =
        (main.supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    companion object {
        const val SERIAL = "MZ000001"
    }
}

/** A hub stand-in [serial] at the app's hub address, which is fixed: a test of another run may hold it for a while. */
fun hubStandInAtAppPort(serial: String): HubStandIn {
    val port = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.hub_lan_port)
    val deadline = System.currentTimeMillis() + 120_000
    while (true) {
        runCatching { HubStandIn(port, "Mezzo_0001", serial) }.getOrNull()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "hub port $port busy" }
        Thread.sleep(200)
    }
}

/** The list row (a direct child of a list) that shows [text]. */
fun View.rowOf(text: String): View? {
    fun shows(v: View): Boolean = (v is TextView && v.text.toString() == text) || (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
    fun find(v: View): View? = when {
        v is androidx.recyclerview.widget.RecyclerView -> (0 until v.childCount).map { v.getChildAt(it) }.firstOrNull { shows(it) }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
    return find(this)
}

/** Runs the main thread, its clock going on a frame at a time, until [done] holds, for up to 30 s. */
fun awaitUi(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

private fun latestDialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Clicks a button ([which], e.g. DialogInterface.BUTTON_POSITIVE) of the alert shown last, once it shows. */
fun clickLatestDialogButton(which: Int) {
    assertTrue("no dialog", awaitUi { latestDialog() is androidx.appcompat.app.AlertDialog || latestDialog() is MaterialDialog })
    when (val dialog = latestDialog()) {
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
        is MaterialDialog -> dialog.getActionButton(if (which == DialogInterface.BUTTON_POSITIVE) WhichButton.POSITIVE else WhichButton.NEGATIVE).performClick()
    }
    awaitUi { true }
}

/** Picks the item [index] of the list dialog shown last, once it shows. */
fun clickLatestDialogItem(index: Int) {
    assertTrue("no list dialog", awaitUi { (latestDialog() as? androidx.appcompat.app.AlertDialog)?.listView != null })
    (latestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, index, index.toLong())
    awaitUi { true }
}

/** The phone's stored devices and rooms, to tell what a failed wait saw. */
fun storedDevices(): String = (
    cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java).list().map { "zw ${it.name} hub=${it.mezzoId} room=${it.roomId} value=${it.value}" } +
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).list()
            .map { "twr ${it.name} hub=${it.mezzoId} room=${it.roomId} group=${it.groupId}" } +
        cupboard.query(MezzoContentProvider.CONTENT_URI_VIRTUAL_DEVICES, com.fenletor.android.mezzo.model.devices.VirtualDevice::class.java).list()
            .map { "virtual ${it.virtualDeviceType} hub=${it.mezzoId}" } + "current hub ${HubManager.hub?.id}"
    ).toString()

/** The view model this screen took from Koin (its `by viewModel` property [name]). */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.viewModelOf(name: String = "viewModel"): T =
    (javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<T>).value

private fun android.app.Activity.composeNodes(): List<SemanticsNode> {
    fun walk(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
}

/** The texts the Compose content of this activity shows. */
fun android.app.Activity.composeTexts(): List<String> =
    composeNodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** The bounds of the Compose text [text] in its root, and that root's view. */
fun android.app.Activity.composeTextBounds(text: String): Pair<androidx.compose.ui.geometry.Rect, View> {
    fun walk(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
        else -> emptyList()
    }
    return walk(window.decorView).firstNotNullOf { root ->
        root.semanticsOwner.getAllSemanticsNodes(false)
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { it.boundsInRoot to root.view }
    }
}

/** A finger's tap at ([x], [y]) of [view]. */
fun tap(view: View, x: Float, y: Float) {
    val down = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(android.os.Looper.getMainLooper()).idle()
}
