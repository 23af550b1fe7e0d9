/*
 * Drives the hub's settings screens through their view models against a signed-in session, then
 * checks what HubStandIn records and what the app reads back. Every test starts from the same
 * session, whose hub holds one Z-Wave node and one wireless device, and stops it afterwards. View
 * models come from the fragment's Koin scope, are passed through held and are then fed actions.
 * Writes and reads finish asynchronously, so each check after an action waits on the main thread
 * through awaitMain. The hub keeps option values as strings keyed by number, while the app reads
 * them back as integers.
 */
package com.fenletor.android.mezzo

import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.configuration.CloudSettings
import com.fenletor.android.mezzo.configuration.IEndpointsInteractor
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.utils.SimpleAddress
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeAction
import com.fenletor.android.mezzo.mvi.mvi.CloudConnectionMethodAction
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeAction
import com.fenletor.android.mezzo.mvi.mvi.ExternalAntennaModeAction
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceAction
import com.fenletor.android.mezzo.mvi.view.fragments.CellularOperationModeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.CloudConnectionMethodFragment
import com.fenletor.android.mezzo.mvi.view.fragments.DeviceTimeFragment
import com.fenletor.android.mezzo.mvi.view.fragments.ExternalAntennaModeFragment
import com.fenletor.android.mezzo.mvi.viewModel.CellularOperationModeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.CloudConnectionMethodViewModel
import com.fenletor.android.mezzo.mvi.viewModel.DeviceTimeViewModel
import com.fenletor.android.mezzo.mvi.viewModel.ExternalAntennaModeViewModel
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsState
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.viewModel.RebootDeviceViewModel
import com.fenletor.android.mezzo.mvi.viewModel.SoundSettingsViewModel
import com.fenletor.android.mezzo.mvp.model.auth.interactor.IAuthInteractor
import com.fenletor.android.mezzo.mvp.model.factoryDefault.FactoryDefaultModel
import com.fenletor.android.mezzo.mvp.view.activity.MainActivity
import com.fenletor.android.mezzo.sync.FullSyncService
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.apppermissions.getConnectionGroup
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo_core.firmware.FactoryDefaultType
import com.fenletor.standin.cloud.CloudStandIn
import com.fenletor.standin.hub.HubStandIn
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.fenletor.android.mezzo.mvi.view.fragments.menu.security.SecurityMenuFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.work.WorkManager
import io.reactivex.rxjava3.core.Completable
import java.util.UUID
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.FactoryDefaultFragment
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.RebootDeviceFragment
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.SoundSettingsFragment
import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.Dispatchers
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

/**
 * The hub's settings: date and time, sound options, reboot, factory default, cellular mode, cloud
 * connection method and antenna, the security settings screen, and the full sync that a saved
 * setting asks for.
 */
@RunWith(RobolectricTestRunner::class)
class HubSettingsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own session and nothing
     * carries over between tests.
     */
    private val app = SignedInHub()

    @Before
    fun start() {
        app.start {
            // Node 2 and wireless slot 1 are the only devices seeded.
            // aFactoryDefaultLeavesAnEmptyHubAfterSync expects the node's name before the reset
            // and no rows of either kind after it.
            nodes[2] = HubStandIn.Node("Lamp")
            wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 1, 0, true, 0, 0)
        }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun aVolumeSetAloneIsReadBackAloneAndInItsGroup() {
        // The volume is sent as the enum's value. The wait below expects it to arrive as the
        // string "3" under option 1312, so the test relies on HIGH's value being 3.
        val sound = app.held(app.scopeOf<SoundSettingsFragment>().get<SoundSettingsViewModel>())
        sound.processAction(SoundSettingsAction.SetVolume(SoundSettingsState.Volume.HIGH.value))
        assertTrue(awaitMain { app.hub.options[1312] == "3" })

        // The lone read of the Volume option must give the same hub value as an integer. The
        // refresh below then checks the screen's group read against that same value.
        assertEquals(3, app.koin.get<GetProgramOptionUseCase>().getProgramOption(ProgramOption.Volume))
        // The group read that refreshes the screen keeps the new volume rather than undoing it.
        sound.processAction(SoundSettingsAction.Refresh)
        assertTrue(awaitMain { !sound.screenState.value.isLoading && sound.screenState.value.volume == SoundSettingsState.Volume.HIGH })
        // After the refresh the hub still holds "3", so the group read wrote nothing back to it.
        assertEquals("3", app.hub.options[1312])
    }

    @Test
    fun cellularModeCloudMethodAndAntennaShowTheHubsAndTheOnesPickedReachIt() {
        // Seeds the three options before any of the view models exists, so their first load reads
        // these values. They are listed in the same order as the screens in checked.
        app.hub.options.putAll(mapOf(1311 to "2", 1347 to "4", 1339 to "3"))
        val cellular = app.held(app.scopeOf<CellularOperationModeFragment>().get<CellularOperationModeViewModel>())
        val cloud = app.held(app.scopeOf<CloudConnectionMethodFragment>().get<CloudConnectionMethodViewModel>())
        val antenna = app.held(app.scopeOf<ExternalAntennaModeFragment>().get<ExternalAntennaModeViewModel>())
        // Gives, for each screen, the code of its one checked item, or null when none or more than
        // one is checked. With the seeded values it reads [2, 4, 3].
        val checked = {
            listOf(cellular.screenState.value.items, cloud.screenState.value.items, antenna.screenState.value.items)
                .map { items -> items.singleOrNull { it.isChecked }?.code }
        }
        assertTrue(awaitMain { checked() == listOf(2, 4, 3) })

        cellular.processAction(CellularOperationModeAction.SelectMode(1))
        // The cloud screen takes its confirm action rather than a plain select. The option is
        // expected to change from "4" to "2" after it.
        cloud.processAction(CloudConnectionMethodAction.ConfirmChangeMethod(2))
        antenna.processAction(ExternalAntennaModeAction.SelectMode(6))
        assertTrue(awaitMain { listOf(1311, 1347, 1339).map { app.hub.options[it] } == listOf("1", "2", "6") })
        cellular.processAction(CellularOperationModeAction.Refresh)
        cloud.processAction(CloudConnectionMethodAction.Refresh)
        antenna.processAction(ExternalAntennaModeAction.Refresh)
        // The current list goes into the failure message, so a failure shows which screen did not
        // pick up its new value.
        assertTrue(checked().toString(), awaitMain { checked() == listOf(1, 2, 6) })
    }

    @Test
    fun aTimeSetReachesTheHubsClockInItsPlacesZoneAndIsReadBack() {
        // Where the wizard left the hub.
        app.cloud.places += Triple("Hanoi", 21.0, 105.0)
        // Adds a place to the cloud, then writes the same coordinates to the app's current hub
        // record and saves it. The screen is then expected to show "Hanoi" as the address and a
        // date ending in GMT+7.
        HubManager.hub!!.apply { lat = 21.0; lng = 105.0 }.updateDb()
        val time = app.held(app.scopeOf<DeviceTimeFragment>().get<DeviceTimeViewModel>())
        val shown = awaitMain { time.state.value.run { !isLoading && address == "Hanoi" && dateTime.endsWith("GMT+7") } }
        assertTrue(time.state.value.toString(), shown)

        // Sets 09:30. The read-back accepts any time starting with "09:3", which lets the clock
        // move on by some minutes while the test waits.
        time.processAction(DeviceTimeAction.SetTime(9, 30))
        // This wait covers only the UTC offset; the time itself is checked by reading it back.
        assertTrue(awaitMain { app.hub.utcOffsetHours == 7.0 })
        // The screen opened again reads the hub's clock.
        val reopened = app.held(app.scopeOf<DeviceTimeFragment>().get<DeviceTimeViewModel>())
        // A second lookup, whose state is checked separately, stands for the screen opened again.
        val readBack = awaitMain { reopened.state.value.run { !isLoading && this.time.startsWith("09:3") && dateTime.endsWith("GMT+7") } }
        assertTrue(reopened.state.value.toString(), readBack)
    }

    @Test
    fun aRebootDropsTheAppWhichReconnectsWhenTheHubIsBack() {
        // Waiting for online before the reboot makes sure the drop seen later comes from the
        // reboot, not from a connection still being set up.
        val client = app.koin.get<ClientProvider>()
        assertTrue(awaitMain { client.isOnline() })
        // On the main thread, whose clock the test runs: the countdown passes a second each step, faster than the hub restarts.
        val reboot = app.held(with(app.scopeOf<RebootDeviceFragment>()) { RebootDeviceViewModel(Dispatchers.Main, get(), get(), get(), get(), get()) })
        // The view model was built by hand so that Dispatchers.Main could be passed first. Its
        // other five arguments still come from the fragment's scope.
        reboot.processAction(RebootDeviceAction.RebootHubAction)
        assertTrue(awaitMain { !client.isOnline() })
        // Each poll first moves the main looper's clock on by one second and then asks again. The
        // countdown therefore keeps running while the test waits for the client to come back.
        assertTrue(awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); client.isOnline() })
        // Once the app has reconnected, the FirmwareUpdateMode option is expected to read 0.
        assertEquals(0, app.koin.get<GetProgramOptionUseCase>().getProgramOption(ProgramOption.FirmwareUpdateMode))
    }

    @Test
    fun aFactoryDefaultLeavesAnEmptyHubAfterSync() {
        assertEquals(listOf("Lamp"), app.zwaveRows().map { it.name })
        val factoryDefault = app.scopeOf<FactoryDefaultFragment>().get<FactoryDefaultModel>()
        // resetByType returns a Completable, and awaitWithMain waits for it to finish before the
        // sync starts.
        factoryDefault.resetByType(FactoryDefaultType.ALL).awaitWithMain()

        // The local rows change only after a sync, so the empty check comes after syncAll. The
        // Z-Wave and wireless names are joined and must be empty together.
        app.syncAll()
        assertEquals(emptyList<String>(), app.zwaveRows().map { it.name } + app.wirelessRows().map { it.name })
    }

    @Test
    fun theSecuritySettingsScreenOpensWithItsItems() {
        // Navigates by the graph's generated direction. The screen is then looked up as the nav
        // host's primary child fragment.
        app.navHost.navController.navigate(MainGraphDirections.toSecuritySettings())
        // Null until a SecurityMenuFragment is the primary navigation fragment.
        val screen = { app.navHost.childFragmentManager.primaryNavigationFragment as? SecurityMenuFragment }
        // orEmpty yields an empty list while there is no screen or view yet, so the wait keeps
        // polling instead of failing.
        assertTrue(awaitMain { screen()?.view?.let { app.composeTexts(it) }.orEmpty().contains(app.main.getString(R.string.titles_security_rules)) })
    }

    @Test
    fun aFullSyncTellsWhatWaitsForItsEnd() {
        var ended = false
        // runSyncAll calls onTerminate when the sync ends, and the flag records that it did.
        app.main.runSyncAll(onTerminate = { ended = true })
        // Robolectric does not run started services on its own. Each poll therefore runs the
        // services started so far before checking the flag.
        assertTrue(awaitMain { runStartedServices(); ended })
    }
}
