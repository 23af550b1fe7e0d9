package com.fenletor.android.mezzo

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import io.reactivex.rxjava3.core.Completable
import java.util.UUID
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A user signed in with one hub that the app has chosen and synced, as the main screen leaves it:
 * the cloud and hub stand-ins running. Shared by the tests of the jobs that start there.
 */
class SignedInHub(
    /** The hub's serial, whose prefix tells the app the hub's model. */
    val serial: String = SERIAL,
    /** The hub's activation on the cloud; an activated hub's changes, such as its devices' order, are kept there too. */
    private val activation: String = "not_activated",
) {
    val cloud = CloudStandIn()
    lateinit var hub: HubStandIn
    lateinit var main: MainActivity
    val koin get() = GlobalContext.get()

    /** Starts the stand-ins; [setUp] fills the hub before the app first syncs it. */
    fun start(setUp: HubStandIn.() -> Unit = {}): SignedInHub {
        // Compose's main dispatcher outlives a test's main looper, whose queue is emptied after
        // each test: a dispatch it had scheduled then is lost and its flags would wait for good.
        val compose = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
            compose.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false)
        }
        startCloudForFreshApp(cloud)
        giveInternet(cloud.url)
        // What ML Kit's init provider does at a phone's start; Robolectric runs no such provider.
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication())
        hub = hubStandInAtAppPort(serial).start().apply(setUp)
        cloud.hubs[serial] = CloudStandIn.Hub(serial, hub.ssid, "Hub Mezzo_0001", "1.0.0", ownerId = 1, activation = activation, wizardStatus = "unit_admin_created", token = hub.token,
            unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
        cloud.connectHub(serial, "127.0.0.1", hub.port)
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        check(awaitFullSync(serial)) { "hub not synced" }
        return this
    }

    /** The screens' view models that the tests make, cleared when the test ends, as their screens' would be. */
    private val viewModels = ViewModelStore()

    fun <T : ViewModel> held(viewModel: T): T = viewModel.also { viewModels.put("${it.javaClass.name}@${System.identityHashCode(it)}", it) }

    fun stop() {
        endStartedActivities()
        viewModels.clear()
        runCatching { WorkManager.getInstance(main).cancelAllWork().result.get() }
        stopKoin()
        if (::hub.isInitialized) hub.stop()
        cloud.stop()
        listOf("mezzo.cloud.url", CloudSettings.INTERNET_CHECK_URL_PROPERTY, CloudSettings.STATIC_MAP_URL_PROPERTY).forEach { System.clearProperty(it) }
    }

    /** Syncs everything again, as the main screen's full sync does. */
    fun syncAll() = Completable.fromPublisher(SyncManager.sync(true, false)).awaitWithMain()

    /** A full sync of the hub, as the settings' sync entry runs it; waits for its end. */
    fun fullSync() {
        var done = false
        main.runSyncAll({ done = true })
        assertTrue("sync not done", awaitUi { runStartedServices(); done })
    }

    /** A new Koin scope of the screen [F], as the screen opens it. */
    inline fun <reified F : Any> scopeOf(): Scope = koin.createScope(UUID.randomUUID().toString(), named<F>())

    val navHost get() = main.supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment

    val navController get() = navHost.navController

    /** Opens a screen by a navigation action (or destination) the app itself uses; waits until it is shown. */
    fun open(action: Int, args: Bundle? = null): Fragment {
        navController.navigate(action, args)
        val destination = navController.currentDestination!!.id
        assertTrue(awaitUi { screen()?.view?.isShown == true && navController.currentDestination?.id == destination })
        return screen()!!
    }

    /** The fragment the navigation host shows. */
    fun screen(): Fragment? = navHost.childFragmentManager.primaryNavigationFragment

    /** The windows shown: the activity's and its dialogs'. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<*>
        return names.mapNotNull { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View? }
    }

    /** The texts the screen shows, its views' and its Compose content's, dialogs included. */
    fun screenTexts(): List<String> = windows().flatMap { it.shownTexts() } + composeTexts()

    /** The Compose content shown under [view], or in every window. */
    private fun composeNodes(view: View? = null): List<SemanticsNode> {
        fun walk(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Measured first, as a drawn frame would: a lazy list composes its items only then.
        return (view?.let(::listOf) ?: windows()).flatMap(::walk).filter { it.view.isShown }.onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /** The texts, field values and descriptions that the Compose content under [view] (or in every window) shows. */
    fun composeTexts(view: View? = null): List<String> = composeNodes(view).flatMap { node ->
        node.texts() + listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Taps the Compose element that shows [text] (or holds a child that does). */
    fun tap(text: String) {
        fun clickable(): SemanticsNode? {
            var node = composeNodes().firstOrNull { text in it.texts() }
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            return node
        }
        // An item shows before its state allows a tap; Compose draws the state on the next frame.
        assertTrue("no $text to tap in ${composeTexts()}", awaitUi { clickable() != null })
        main.runOnUiThread { clickable()!!.config[SemanticsActions.OnClick].action!!.invoke() }
        awaitMain { true }
    }

    /** Types [value] into the Compose text field labelled [label]. */
    fun type(label: String, value: String) {
        assertTrue(awaitUi { composeNodes().any { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.texts() } })
        val field = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.texts() }
        main.runOnUiThread { field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value)) }
        awaitMain { true }
    }

    fun zwaveRows(): List<ZWaveDevice> = cupboard.query(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java).list()
    fun wirelessRows(): List<WirelessDevice> = cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).list()

    companion object {
        const val SERIAL = "MZ000001"
    }
}

/** A hub stand-in [serial] at the app's hub address (or [port]), which is fixed: a test of another run may hold it for a while. */
fun hubStandInAtAppPort(serial: String, ssid: String = "Mezzo_0001",
                        port: Int = RuntimeEnvironment.getApplication().resources.getInteger(R.integer.hub_lan_port)): HubStandIn {
    val deadline = System.currentTimeMillis() + 120_000
    while (true) {
        runCatching { HubStandIn(port, ssid, serial) }.getOrNull()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "hub port $port busy" }
        Thread.sleep(200)
    }
}

/** Waits for a view of [activity]'s window that shows [text]. */
fun android.app.Activity.awaitText(text: String): Boolean = awaitMain { text in window.decorView.shownTexts() }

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

/** Clicks the one button showing [text] of the dialog shown last (a MezzoDialog's buttons are plain views), once it shows. */
fun clickLatestDialogButton(text: String) {
    fun buttons() = latestDialog()?.window?.decorView?.touchables.orEmpty().filter { it is android.widget.Button && it.text.toString() == text }
    assertTrue("no $text button", awaitUi { buttons().isNotEmpty() })
    buttons().single().performClick()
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
