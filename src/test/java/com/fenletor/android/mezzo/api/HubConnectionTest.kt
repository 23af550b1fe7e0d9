package com.fenletor.android.mezzo.api

import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.ConnectionState
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.connection.utils.StaticAddressSettingsProvider
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.model.UnitUser
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.awaitMain
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.model.types.UserType
import com.fenletor.android.mezzo.mvp.view.activity.SplashScreenActivity
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.utils.ArmType
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's hub connection (Client, ConnectionHolder, HubConnection, ConnectionChecker,
 * ReconnectHandler) and its socket requesters as KoinDi joins them, against the hub stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HubConnectionTest {
    private val hub = HubStandIn().start()
    private val app get() = RuntimeEnvironment.getApplication()
    private val client get() = GlobalContext.get().get<ClientProvider>()
    private val core get() = GlobalContext.get().get<ICoreSocketRequester>()

    @Before
    fun signedInWithTheStandInAsTheHub() {
        // Client is one per process; this test's application is a new process to the app.
        Client.freeClient()
        // The static hub address setting: its IP is the hub_lan_ip setting (127.0.0.1), the port the stand-in's.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(StaticAddressSettingsProvider.KEY_ENABLE, true)
            .putInt(StaticAddressSettingsProvider.KEY_PORT, hub.port)
            .putBoolean(SplashScreenActivity.IS_PRELIMINARY_TASKS_COMPLETE_KEY, true)
            .commit()
        HubManager.isAuthorized = true
        val mezzo = Mezzo(ssid = hub.ssid, serial = hub.serial, isCurrent = true, unitUser = UnitUser(1, "Admin", UserType.ADMIN, "1234"))
        mezzo.updateDb()
        HubManager.setHub(mezzo)
    }

    @After
    fun tearDown() {
        client.disconnect()
        hub.stop()
        stopKoin()
    }

    @Test
    fun theReconnectHandlerReconnectsAfterTheHubDropsTheSocket() {
        assertEquals(OpenConnectionResult.ONLINE, client.connect())
        // The app comes to the foreground: the process lifecycle starts and MezzoApplication enables
        // the handler. (The process lifecycle is one per test JVM, so it is moved here, not by an activity.)
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)

        hub.dropClients()
        assertTrue(awaitMain { client.state == ConnectionState.OFFLINE })
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }

        assertTrue(awaitMain { client.state == ConnectionState.ONLINE })
        core.arm(ArmType.HOME, null)
        assertEquals("ARMED_HOME", hub.armStatus)
    }

    @Test
    fun requesterErrorsBecomeTheAppsMessages() {
        fun failure(call: () -> Unit) = runCatching(call).exceptionOrNull() as CommandFailedException

        // A hub error code: the hub refuses a wrong user code.
        val refused = failure { core.arm(ArmType.ARM, "0000") }
        assertEquals("You don't have permission" to HubStandIn.ERROR_PERMISSION, refused.message to refused.errorCode)
        assertEquals("DISARMED", hub.armStatus)

        // A command the hub does not answer times out.
        hub.silent = true
        val timedOut = failure { core.armStatus() }
        assertEquals("Device is offline" to -60, timedOut.message to timedOut.errorCode)

        // Nothing listens at the hub's address.
        hub.stop()
        assertTrue(awaitMain { client.state == ConnectionState.OFFLINE })
        val offline = failure { core.armStatus() }
        assertEquals("Device is offline" to 0, offline.message to offline.errorCode)
    }
}
