/*
 * Drives the app's Z-Wave screens under Robolectric in a signed-in session whose hub starts with
 * two nodes, Lamp as number 2 and Plug as number 3, where Plug has two endpoints, one alarm
 * notification and parameter 3. Each test navigates by destination id and then acts in one of
 * three ways: through Compose semantics actions found by their shown text (tap, type), through
 * classic views found by id (clickSave, performClick), or by sending actions straight to the
 * screen's view model. After each action the main looper is idled so that posted work runs.
 * Assertions wait on conditions, because most results arrive from background work. Results are
 * checked in three places: the hub's node map, the app's stored rows (row) and the cloud's
 * zwave_devices map for the hub (cloudRecord).
 */
package com.fenletor.android.mezzo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenletor.android.mezzo.api.response.json.ZwInfoResponse
import com.fenletor.android.mezzo.model.DeviceIcon
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.zw.ZwConfigParam
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.SecurityOption
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveDeviceFragment
import com.fenletor.android.mezzo.mvi.view.fragments.editDevice.EditZWaveSubDevicesFragment
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditZWaveDeviceViewModel
import com.fenletor.android.mezzo.mvp.view.activity.ZwNetworkHealthFragment
import com.fenletor.android.mezzo.zwaveDetails.exception.InvalidParameterException
import com.fenletor.android.mezzo.zwaveDetails.model.dao.IZWaveInfoDatabase
import com.fenletor.android.mezzo.zwaveDetails.model.repository.IZWaveInfoRepository
import com.fenletor.android.mezzo.zwaveDetails.model.usecase.ShowConfigParamsListUseCase
import io.reactivex.rxjava3.schedulers.Schedulers
import com.fenletor.standin.hub.HubStandIn
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Z-Wave: include, exclude, network update, health, edit, sub-devices, replace, details and
 * parameters, from the Z-Wave settings screen and the device's edit screen, against the stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class ZWaveTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own session and
     * hub.
     */
    private val app = SignedInHub()
    /**
     * Read through app on each access, so it always returns the hub of the session as it stands.
     */
    private val hub get() = app.hub

    /**
     * The block passed to app.start sets up the hub's nodes, keyed by node number, before any test
     * step runs.
     */
    @Before
    fun start() {
        app.start {
            // Lamp has no extras; the network-health test expects it to stay off the failed list.
            nodes[2] = HubStandIn.Node("Lamp")
            nodes[3] = HubStandIn.Node("Plug").apply {
                alarmNotifications = listOf(HubStandIn.AlarmNotification(WirelessType.MOTION_SENSOR.ordinal, 7, 0x71, listOf(8)))
                // Only Plug has endpoints; the sub-device test renames the second one, USB, and
                // expects the order Socket, Charger on both the hub and the row.
                endpoints = listOf(HubStandIn.Endpoint("Socket", 0x10, 1, listOf(0x25), 0x25), HubStandIn.Endpoint("USB", 0x10, 1, listOf(0x25), 0x25))
                // The details tests expect parameter 3 to read back as 1 before anything sets it.
                parameters[3] = HubStandIn.Parameter(1, 1)
            }
        }
    }

    /**
     * Runs even when a test's assertion failed, so every session started in start is stopped.
     */
    @After
    fun stop() = app.stop()

    /** The cloud's record of node [number]; [recorded] stands for the one the app made when it added the node. */
    private fun cloudRecord(number: Int, recorded: JsonObject? = null): JsonObject? {
        // getValue throws if the cloud has no hub under SignedInHub.SERIAL. getOrPut inserts an
        // empty ConcurrentHashMap the first time, so a test can read or seed records before the
        // app has written any. The cast is unchecked because data holds values of any type.
        @Suppress("UNCHECKED_CAST")
        val records = app.cloud.hubs.getValue(SignedInHub.SERIAL).data.getOrPut("zwave_devices") { ConcurrentHashMap<Int, JsonObject>() } as MutableMap<Int, JsonObject>
        // Passing recorded seeds the record, as replaceSwapsTheFailedNode does with an empty
        // object; without it the call only reads.
        recorded?.let { records[number] = it }
        // Null while neither the app nor the test has written a record for that node.
        return records[number]
    }

    private fun navigate(destination: Int, vararg args: Pair<String, Any>) {
        // Arguments go through bundleOf, which accepts only types a Bundle can hold; these tests
        // pass Long database ids and Strings.
        app.navHost.navController.navigate(destination, bundleOf(*args))
        // Idling runs the fragment transaction and first layout that navigate posted, before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The nav host makes its current destination fragment the primary navigation fragment, so this
     * is the screen on top.
     */
    private fun shownFragment(): Fragment? = app.navHost.childFragmentManager.primaryNavigationFragment

    /**
     * singleOrNull gives null both when no row has that number and when more than one does, so
     * callers' !! fails in either case.
     */
    private fun row(number: Long): ZWaveDevice? = app.zwaveRows().singleOrNull { it.deviceNumber == number }

    /** The Compose nodes of every window shown: the screen's and its dialogs'. */
    private fun composeNodes(): List<SemanticsNode> {
        // The walk goes down every ViewGroup, because a window may hold Compose hosts anywhere in
        // its tree, and more than one of them.
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // WindowManagerGlobal keeps each added window's root view in its private mViews list.
        // Reading that list by reflection reaches dialog windows as well as the activity's.
        val global = WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        // toList copies the list before filtering, and isShown drops hidden windows.
        // getAllSemanticsNodes(false) reads the unmerged tree, so each Text keeps its own node and
        // nodeWith can climb from it to the parent that holds the action.
        return windows.toList().filter { it.isShown }.flatMap(::roots).flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
    }

    /**
     * Gathers everything a node shows or is known by: the pieces of its Text, the current value of
     * an editable field, and its content descriptions. listOfNotNull turns a missing editable text
     * into an empty list.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.EditableText)?.text.let(::listOfNotNull) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Doubles as the failure message in nodeWith, so a failed lookup lists everything that was on
     * screen.
     */
    private fun composeTexts(): List<String> = composeNodes().flatMap { it.texts() }

    /** The nearest node that shows [text], or holds it, and has [action]. */
    private fun <A> nodeWith(text: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<A>): A {
        // Waiting first keeps a screen that is still loading from failing the lookup.
        assertTrue("$text not shown in ${composeTexts()}", awaitMain { composeNodes().any { text in it.texts() } })
        // Takes the first match in tree order, so a text shown twice resolves to the earlier node.
        var node: SemanticsNode? = composeNodes().first { text in it.texts() }
        // The text may sit on a child of the node that holds the action, for example a button
        // label under the clickable node, so the loop climbs parents until the action is found.
        while (node != null && node.config.getOrNull(action) == null) node = node.parent
        // If no ancestor has the action, the loop ends at null and !! throws, so the test fails
        // here.
        return node!!.config[action]
    }

    private fun tap(text: String) {
        // Invoking the semantics action runs the composable's own click handler; no touch event is
        // sent.
        nodeWith(text, SemanticsActions.OnClick).action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(label: String, value: String) {
        // SetText replaces the field's whole content, so an empty value clears it, as the
        // parameter test does before Get.
        nodeWith(label, SemanticsActions.SetText).action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Formats through the activity's resources, so expected texts match what the screens show,
     * placeholders included.
     */
    private fun text(id: Int, vararg args: Any) = app.main.getString(id, *args)

    /** Opens the edit screen of node [number] as the device list does; returns its view model. */
    private fun openEdit(number: Long): EditZWaveDeviceViewModel {
        // deviceModelId is the row's database id, not its node number.
        navigate(R.id.editZWaveDeviceFragment, "deviceModelId" to row(number)!!.id!!)
        assertTrue(awaitMain { shownFragment() is EditZWaveDeviceFragment })
        // Asking with the fragment as owner returns the view model already stored for that
        // fragment, which is the one the screen uses.
        val edit = ViewModelProvider(shownFragment()!!)[EditZWaveDeviceViewModel::class.java]
        // Waits until the view model holds this device and no progress is showing, so the actions
        // sent next apply to the loaded device.
        assertTrue(awaitMain { edit.state.value.device.modelId == row(number)!!.id && edit.state.value.progress == null })
        return edit
    }

    private fun clickSave() {
        // Save is a classic view in the fragment's layout, so it is found by id rather than
        // through Compose.
        shownFragment()!!.requireView().findViewById<View>(R.id.saveButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // ---- one test a job --------------------------------------------------------------------------

    @Test
    fun includingANodeStoresItWholeAndOpensItsEditScreen() {
        // The node the hub hands over at the next inclusion.
        hub.nextInclusion = HubStandIn.Node("Strip", type = 0x11).apply {
            commandClasses = listOf(0x26, 0x33)
            state = 35
            parameters[5] = HubStandIn.Parameter(1, 0)
        }
        // Nothing else sets parameter 5 to 2, so the last assertion passes only if the app applies
        // this cloud default while adding the node.
        app.cloud.zwaveDefaultConfigs["17:1"] = listOf(mapOf("number" to 5, "size" to 1, "value" to 2))
        navigate(R.id.to_zwaveSettings)
        tap(text(R.string.settings_include_mode))

        assertTrue(awaitMain { shownFragment() is EditZWaveDeviceFragment })
        // Lamp and Plug hold 2 and 3, and the new node is expected at 4.
        val added = row(4)!!
        // The edit screen that opens must be the one for the added row, matched by database id.
        assertEquals(added.id, shownFragment()!!.requireArguments().getLong("deviceModelId"))
        assertTrue(added.isInterviewed && added.isInterviewComplete)
        assertEquals(listOf(0x26, 0x33), added.commandClasses)
        // The hub's state 35 for the node is expected as the row's value.
        assertEquals(35, added.value)
        // A cloud record for node 4 must exist once the node is added.
        assertTrue(cloudRecord(4) != null)
        assertEquals(2, hub.nodes.getValue(4).config[5])
    }

    @Test
    fun excludingANodeRemovesItsRow() {
        navigate(R.id.to_zwaveSettings)
        // Plug (3) is expected to go, leaving only Lamp's number in the hub's map and a success
        // text on screen.
        tap(text(R.string.settings_exclude_mode))

        assertTrue(awaitMain { row(3) == null })
        assertEquals(setOf(2), hub.nodes.keys)
        assertTrue(awaitMain { text(R.string.exclude_success) in composeTexts() })
    }

    @Test
    fun updateRoutesSucceedsAndTheHomeIdIsShown() {
        navigate(R.id.to_zwaveSettings)
        // The settings screen shows the hub's home id among its Compose texts.
        assertTrue(awaitMain { hub.homeId in composeTexts() })

        tap(text(R.string.new_devices_routing_update))
        // all covers both Lamp and Plug, so every node's routes must be updated.
        assertTrue(awaitMain { hub.nodes.values.all { it.routesUpdated } })
        assertFalse(text(R.string.zwave_error_node_neighbor_routing_update) in composeTexts())
    }

    @Test
    fun aFailedNodeIsListedAndRetested() {
        // Only Plug is failed: the health screen must list it by name and leave Lamp out.
        hub.nodes.getValue(3).failed = true
        navigate(R.id.to_zwaveSettings)
        tap(text(R.string.settings_network_health))
        // A lambda, so each call reads the health fragment's current views.
        val shown = { (shownFragment() as? ZwNetworkHealthFragment)?.view?.shownTexts().orEmpty() }
        assertTrue(awaitMain { "Plug" in shown() })
        assertFalse("Lamp" in shown())

        hub.nodes.getValue(3).failed = false
        // Plug has recovered on the hub before the sync item runs again, so the list must empty
        // out and show the no-bad-devices text.
        shadowOf(app.main).clickMenuItem(R.id.action_sync)
        assertTrue(awaitMain { text(R.string.network_health_settings_no_bad_devices) in shown() && "Plug" !in shown() })
    }

    @Test
    fun aRenameIconAndSecurityOptionAreSavedAndSurviveASync() {
        val edit = openEdit(3)
        // Plug has no cloud record yet; the save is expected to create one that holds the new
        // name.
        assertEquals(null, cloudRecord(3))
        edit.processAction(EditZWaveDeviceAction.ChangeName("Desk plug"))
        edit.processAction(EditZWaveDeviceAction.ChangeIcon(DeviceIcon.POWER_POINT))
        edit.processAction(EditZWaveDeviceAction.ChangeSecurityOption(SecurityOption.CHIME))
        // Each change runs on its own coroutine: Save is tapped once the screen holds all three and enables it.
        val save = shownFragment()!!.requireView().findViewById<View>(R.id.saveButton)
        assertTrue(awaitMain { edit.state.value.device.run { name == "Desk plug" && icon == DeviceIcon.POWER_POINT && securityOption == SecurityOption.CHIME } && save.isEnabled })
        clickSave()

        val node = hub.nodes.getValue(3)
        // The security option reaches the hub as inAlarmSystem, holding the option's code.
        assertTrue(awaitMain { node.name == "Desk plug" && node.inAlarmSystem == SecurityOption.CHIME.code })
        assertEquals(DeviceIcon.POWER_POINT.code, node.icon)
        assertTrue(awaitMain { cloudRecord(3)?.toString().orEmpty().contains("Desk plug") })
        // After app.syncAll the stored row must still carry the name, icon code and option, so the
        // checks show the save reached both the hub and the cloud.
        app.syncAll()
        val synced = row(3)!!
        assertEquals("Desk plug" to DeviceIcon.POWER_POINT.code, synced.name to synced.iconCode)
        // If option is null the comparison is code against null and fails.
        assertEquals(SecurityOption.CHIME.code, synced.alarmSystemData.option?.code)
    }

    @Test
    fun aSubDeviceRenamedInItsDialogThenBackIsRenamedOnTheHub() {
        openEdit(3)
        // The multichannel item opens the sub-devices screen, which has a row for each endpoint.
        shownFragment()!!.requireView().findViewById<View>(R.id.multichannelItem).performClick()
        assertTrue(awaitUi { shownFragment() is EditZWaveSubDevicesFragment && shownFragment()!!.requireView().rowOf("USB") != null })
        // Each row shows its endpoint's name and id, and nothing unset.
        val shown = shownFragment()!!.requireView().shownTexts()
        // Ids 1 and 2 are expected for the two endpoints, in their order on the hub.
        assertTrue(listOf("Socket", "USB").all { it in shown } && listOf(1, 2).all { text(R.string.multichannel_devices_desc_id, it) in shown })
        // Any "null" in the shown texts would mean an unset field was printed.
        assertFalse(shown.any { "null" in it })
        shownFragment()!!.requireView().rowOf("USB")!!.performClick()
        // The latest dialog is the rename dialog that the USB row's click opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nameEditText).setText("Charger")
        dialog.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(awaitUi { shownFragment()!!.requireView().rowOf("Charger") != null })
        // Back returns to the edit screen; the hub's endpoint names are checked only after that
        // screen's Save.
        app.main.onBackPressedDispatcher.onBackPressed()

        assertTrue(awaitMain { shownFragment() is EditZWaveDeviceFragment && shownFragment()!!.requireView().findViewById<View>(R.id.saveButton).isEnabled })
        clickSave()
        // The saved device's screen closes once the cloud has it too.
        assertTrue(awaitMain { shownFragment() !is EditZWaveDeviceFragment })
        assertEquals(listOf("Socket", "Charger"), hub.nodes.getValue(3).endpoints.map { it.name })
        // subDevices is read after loadSubDevices, and must keep the endpoint order with USB
        // renamed.
        assertEquals(listOf("Socket", "Charger"), row(3)!!.apply { loadSubDevices() }.subDevices!!.map { it.name })
    }

    @Test
    fun replaceSwapsTheFailedNode() {
        // The replacement setup: Plug is failed, a new node waits for inclusion and an empty cloud
        // record for 3 is seeded.
        hub.nodes.getValue(3).failed = true
        hub.nextInclusion = HubStandIn.Node("New plug", type = 0x11).apply { commandClasses = listOf(0x26) }
        cloudRecord(3, JsonObject())
        openEdit(3)
        // The replace screen is opened with the same row id that the edit screen uses.
        navigate(R.id.to_replaceZWaveDeviceFragment, "deviceModelId" to row(3)!!.id!!)

        // The row keeps number 3 and its name Plug but takes the new node's command classes.
        assertTrue(awaitMain { shownFragment() is EditZWaveDeviceFragment && row(3)?.commandClasses == listOf(0x26) })
        assertEquals("Plug", row(3)!!.name)
        // On the hub, node 3 becomes the new node and is no longer failed.
        assertEquals("New plug", hub.nodes.getValue(3).name)
        assertFalse(hub.nodes.getValue(3).failed)
    }

    @Test
    fun aParameterIsReadSetAndReadBackAndAValuePastItsSizeIsRefused() {
        // A cloud product record for the key the app uses to look up Plug. It describes parameter
        // 3 with size 1, default 1, and values 0 to 2.
        app.cloud.zwaveProducts["16:1"] = mapOf("product_name" to "Smart Plug", "description" to "A plug with a LED",
            "config_params" to listOf(mapOf("number" to 3, "name" to "LED mode", "description" to "How the LED shows", "size" to 1,
                "default_value" to 1, "values" to listOf(mapOf("from" to 0, "to" to 2, "description" to "mode")))))
        navigate(R.id.zWaveDetailsFragment, "deviceId" to row(3)!!.id!!, "deviceName" to "Plug")
        assertTrue(awaitMain { "Smart Plug" in composeTexts() })
        // actualParamValues holds a single entry: parameter 3's value 1, read from the hub.
        assertTrue(awaitMain { app.koin.get<IZWaveInfoRepository>().getZWaveData(row(3)!!.id!!).blockingGet().value?.actualParamValues?.values?.toList() == listOf(1) })

        navigate(R.id.to_manual_params, "deviceId" to row(3)!!.id!!)
        type(text(R.string.zw_config_params_number), "3")
        type(text(R.string.zw_config_params_value), "2")
        type(text(R.string.zw_config_params_size), "1")
        tap(text(R.string.set))
        assertTrue(awaitMain { hub.nodes.getValue(3).config[3] == 2 })
        // Clearing Value before Get means the 2 seen next comes from the hub's answer, not from
        // the field.
        type(text(R.string.zw_config_params_value), "")
        tap(text(R.string.get))
        assertTrue(awaitMain { "2" in composeTexts() })

        // 300 does not fit into one byte, which is the size typed above, so the set is refused.
        type(text(R.string.zw_config_params_value), "300")
        tap(text(R.string.set))
        // An extra idle lets any work the refused set posted run before the hub is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // The hub still holds the 2 set earlier.
        assertEquals(2, hub.nodes.getValue(3).config[3])
    }

    // ---- the rules and error paths these jobs rest on ---------------------------------------------

    @Test
    fun aParameterTheDeviceLacksIsSkippedTheRestReadAtTheirDefaultsAndAValueItCantHoldIsInvalid() {
        val id = row(3)!!.id!!
        fun param(number: Int) = ZwConfigParam(number, "P$number", "", 1, 1, emptyList())
        // Plug on the hub has parameter 3 but not 9, and the stored product info lists both.
        app.koin.get<IZWaveInfoDatabase>().saveProductInfo(id, ZwInfoResponse.Device(null, configParams = listOf(param(9), param(3))))
        val repository = app.koin.get<IZWaveInfoRepository>()

        // The refresh is expected to skip 9 and still read 3 at 1.
        ShowConfigParamsListUseCase(id, repository).refreshConfigParams().subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf(1), repository.getZWaveData(id).blockingGet().value!!.actualParamValues!!.values.toList())
        // A value of 300 with size 1 fails the Completable with InvalidParameterException.
        repository.setConfigParameter(id, 3, 1, 300).subscribeOn(Schedulers.io()).test().await().assertError(InvalidParameterException::class.java)
        // The hub's config entry for 3 stays unset, so nothing reached the hub.
        assertEquals(null, hub.nodes.getValue(3).config[3])
    }
}
