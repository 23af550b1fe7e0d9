package com.fenletor.android.mezzo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.utils.StaticAddressSettingsProvider
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A user signed in on the cloud stand-in with one hub (the hub stand-in at the app's hub address),
 * the main screen open and the hub synced: where the settings screens start.
 */
abstract class SignedInHubSupport {
    protected val cloud = CloudStandIn()
    protected lateinit var hub: HubStandIn
    protected lateinit var main: MainActivity
    /** The hub's serial, whose prefix tells the app the hub's model. */
    protected open val serial = "MZ000001"

    @Before
    fun startStandIns() {
        // Compose's main dispatcher outlives a test's main looper, whose queue is emptied after
        // each test: a dispatch it had scheduled then is lost and its flags would wait for good.
        val compose = androidx.compose.ui.platform.AndroidUiDispatcher.Main[kotlin.coroutines.ContinuationInterceptor]!!
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach {
            compose.javaClass.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false)
        }
        startCloudForFreshApp(cloud)
        // On a free port, which the app's static hub address (a developer option) names.
        hub = HubStandIn(0, "Mezzo_0001", serial).start()
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean(StaticAddressSettingsProvider.KEY_ENABLE, true).putInt(StaticAddressSettingsProvider.KEY_PORT, hub.port).commit()
        cloud.hubs[hub.serial] = CloudStandIn.Hub(hub.serial, hub.ssid, "Hub Mezzo_0001", "1.0.0", ownerId = 1, wizardStatus = "unit_admin_created", token = hub.token,
            unitUsers = mutableMapOf(1L to mutableMapOf("number" to 1, "name" to "Admin", "role" to "admin", "code" to "1234")))
        cloud.connectHub(hub.serial, "127.0.0.1", hub.port)
    }

    @After
    fun stopStandIns() {
        stopKoin()
        if (::hub.isInitialized) hub.stop()
        cloud.stop()
        System.clearProperty("mezzo.cloud.url")
    }

    /** Signs in as the sign-in screen does, opens the main screen and waits until the hub is synced. */
    protected fun openSynced(): MainActivity {
        val koin = GlobalContext.get()
        koin.get<IEndpointsInteractor>().getEndpointsCheckCompletable()
            .andThen(koin.get<IAuthInteractor>().getSignInCompletable("ann@example.com", "Secret-123"))
            .andThen(koin.get<IAuthInteractor>().getUpdateAccountInfoCompletable()).awaitWithMain()
        main = startActivity(launchFromLauncher().awaitStartedActivity()!!) as MainActivity
        // The first sync of a run loads much of the app: it is given two rounds.
        val synced = { runStartedServices(); HubManager.hub?.serial == hub.serial && HubManager.hub?.lastSyncTimeInMillis != null }
        assertTrue("hub not synced", awaitMain(synced) || awaitMain(synced))
        return main
    }

    /** Runs the services the activity started, as the system would. */
    private fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        generateSequence { app.nextStartedService }.filter { it.component?.className == FullSyncService::class.java.name }
            .forEach { Robolectric.buildService(FullSyncService::class.java, it).create().startCommand(0, 1) }
    }

    protected val navController get() = (main.supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).navController

    /** Follows the navigation action [action] and waits for its screen's view. */
    protected fun open(action: Int, destination: Int): Fragment {
        main.runOnUiThread { navController.navigate(action) }
        assertTrue(awaitMain { navController.currentDestination?.id == destination && shown()?.view != null })
        return shown()!!
    }

    /** The screen the navigation host shows. */
    protected fun shown(): Fragment? =
        (main.supportFragmentManager.findFragmentById(R.id.content) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** The windows shown: the activity's and its dialogs'. */
    protected fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<*>
        return names.mapNotNull { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View? }
    }

    /** The texts the screen shows, its views' and its Compose content's, dialogs included. */
    protected fun screenTexts(): List<String> = windows().flatMap { it.shownTexts() } + composeTexts()

    protected fun composeNodes(): List<SemanticsNode> {
        fun walk(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Measured first, as a drawn frame would: a lazy list composes its items only then.
        return windows().flatMap(::walk).filter { it.view.isShown }.onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    protected fun composeTexts(): List<String> = composeNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Taps the Compose element that shows [text] (or holds a child that does). */
    protected fun tap(text: String) {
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
    protected fun type(label: String, value: String) {
        assertTrue(awaitUi { composeNodes().any { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.texts() } })
        val field = composeNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && label in it.texts() }
        main.runOnUiThread { field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value)) }
        awaitMain { true }
    }
}

/** Waits for a view of [activity]'s window that shows [text]. */
fun Activity.awaitText(text: String): Boolean = awaitMain { text in window.decorView.shownTexts() }
