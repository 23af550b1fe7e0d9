package com.fenletor.android.mezzo

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.sync.useCases.FullSyncUseCase
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.standin.cloud.CloudStandIn

/** Starts the app's launcher activity as a tap on its icon would. */
fun launchFromLauncher(): Activity {
    val app = RuntimeEnvironment.getApplication()
    return startActivity(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

fun startActivity(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        .also { startedActivities += it }.setup().get()

/** The activities the test started; Robolectric ends none of them. */
private val startedActivities = mutableListOf<org.robolectric.android.controller.ActivityController<out Activity>>()

/**
 * Ends the activities the test started, as the system does when it ends the app, so that their
 * screens' work (a view model's refresh of the hub's state, say) does not go on into the next test.
 */
fun endStartedActivities() {
    startedActivities.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    startedActivities.clear()
    // What the ends posted runs now, before the test's main looper is emptied.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main thread until this activity starts another, for up to 30 s; returns its intent. */
fun Activity.awaitStartedActivity(): Intent? {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(this).nextStartedActivity?.let { return it }
        Thread.sleep(20)
    }
    return null
}

/** Runs the main thread until [done] holds, for up to 30 s. */
fun awaitMain(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** Runs this on a background thread while the main thread runs too, as the app's screens do; rethrows its error. */
fun Completable.awaitWithMain() {
    val observer = subscribeOn(Schedulers.io()).test()
    check(awaitMain { observer.await(0, TimeUnit.MILLISECONDS) }) { "still running" }
    observer.assertNoErrors()
}

/** The texts a user sees on the screen: each shown text view's text, or an empty field's hint. */
fun View.shownTexts(): List<String> = when {
    !isShown -> emptyList()
    this is EditText -> listOf(text.ifEmpty { hint ?: "" }.toString())
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
    else -> emptyList()
}.filter { it.isNotBlank() }

/**
 * The host's part in runs: the phone's network reaches the internet and is marked validated, as a phone's on Wi-Fi is, and
 * the outside addresses that the app names are the cloud stand-in's at [cloudUrl].
 */
fun giveInternet(cloudUrl: String) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val network = connectivity.activeNetwork
    val current = connectivity.getNetworkCapabilities(network)
    val capabilities = ShadowNetworkCapabilities.newInstance().also { caps ->
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        (0..9).filter { current?.hasTransport(it) == true }.forEach { shadowOf(caps).addTransportType(it) }
    }
    shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    System.setProperty(CloudSettings.INTERNET_CHECK_URL_PROPERTY, cloudUrl)
    System.setProperty(CloudSettings.STATIC_MAP_URL_PROPERTY, cloudUrl.trimEnd('/') + "/maps/api/staticmap")
}

/**
 * Starts [cloud] as the app's cloud with [ann], its user 1, and clears what outlives each test's
 * application: the database's provider, the hub client, and HubManager's sign-in, subscriptions and hub.
 */
fun startCloudForFreshApp(cloud: CloudStandIn, ann: CloudStandIn.User = CloudStandIn.User(1L, "ann@example.com", "Secret-123")) {
    // Robolectric keeps a content provider across tests, made on the application of the moment when it is first asked
    // for: a query that the last test's app ran after that test's end leaves one on the old app's database.
    if (ShadowContentResolver.getProvider(MezzoContentProvider.CONTENT_URI_MEZZO).context !== RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(MezzoContentProvider::class.java, MezzoContentProvider.AUTHORITY)
    Client.freeClient()
    cloud.start()
    System.setProperty("mezzo.cloud.url", cloud.url)
    cloud.users[1L] = ann
    HubManager.isAuthorized = false
    HubManager.clearSubscriptions()
    HubManager.setHub(null)
    HubManager.updateSubscriptions()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getConnectionGroup())
}

/** Runs the sync services the app started, as the system would. */
fun runStartedServices() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    generateSequence { app.nextStartedService }.filter { it.component?.className == FullSyncService::class.java.name }
        .forEach { Robolectric.buildService(FullSyncService::class.java, it).create().startCommand(0, 1) }
}

/**
 * Runs the main thread and the sync services the app starts until a full sync that began after
 * this call has ended, with [serial] the current hub, for up to [rounds] waits: the first sync of a
 * run loads much of the app. The sync's state is followed as the main screen's sync dialog follows
 * it; the hub's stored sync time is no sign of its end: a write of the hub as the app read it
 * before the sync ended (the arm state's, say) clears that time again.
 */
fun awaitFullSync(serial: String, rounds: Int = 2): Boolean {
    val useCase = GlobalContext.get().get<FullSyncUseCase>()
    val began = AtomicBoolean()
    val watch = CoroutineScope(Dispatchers.Unconfined).launch { useCase.syncState.collect { if (it.isInProcess) began.set(true) } }
    val ended = { runStartedServices(); began.get() && !useCase.syncState.value.isInProcess && HubManager.hub?.serial == serial }
    return (1..rounds).any { awaitMain(ended) }.also { watch.cancel() }
}
