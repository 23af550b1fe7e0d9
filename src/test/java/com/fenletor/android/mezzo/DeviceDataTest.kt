/*
 * Checks, under Robolectric, how Z-Wave and wireless devices reported by the hub end up in the
 * app's stored rows. Before each test, start signs in to a hub that has node 2, a lamp at state
 * 255, and wireless zone 1, and stop ends that session afterwards. Each test drives a view model
 * or API taken from a fragment's dependency scope, then reads the stored rows back through
 * zwaveRows and wirelessRows.
 */
package com.fenletor.android.mezzo

import com.fenletor.android.mezzo.devicesList.DevicesListFragment
import com.fenletor.android.mezzo.devicesList.dao.ISetDeviceStateApi
import com.fenletor.android.mezzo.mvi.view.fragments.addDevice.AddZWaveDeviceFragment
import com.fenletor.android.mezzo.model.types.WirelessOption
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddZWaveDeviceViewModel
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.mezzo_core.model.zw.ZwColorCapabilities
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The hub's devices as the app stores them: Z-Wave inclusion, sync and state, wireless sync. */
@RunWith(RobolectricTestRunner::class)
class DeviceDataTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own session and
     * hub contents.
     */
    private val app = SignedInHub()

    @Before
    fun start() {
        app.start {
            // Node 2 at 255 is the value aStateSetFromTheDeviceListIsStored reads before it sets
            // 0.
            nodes[2] = HubStandIn.Node("Lamp").apply { state = 255 }
            wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 1, 0, true, 0, 0)
        }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun aNodeIncludedWithItsCapabilitiesIsStoredWhole() {
        // This is the node the hub hands out on the next inclusion. The test later finds it as
        // device number 3, the number after the seeded node 2.
        app.hub.nextInclusion = HubStandIn.Node("Strip", type = 0x11).apply {
            wakeUp = true
            commandClasses = listOf(0x26, 0x33, 0x60, 0x71)
            colorComponents = listOf(2, 3, 4)
            endpoints = listOf(HubStandIn.Endpoint("Socket", 0x10, 1, listOf(0x25), 0x25), HubStandIn.Endpoint("Dimmer", 0x11, 1, listOf(0x26), 0x26))
            alarmNotifications = listOf(HubStandIn.AlarmNotification(WirelessType.MOTION_SENSOR.ordinal, 7, 0x71, listOf(8)))
            inAlarmSystem = WirelessOption.PENDANT_BELL.code
        }
        // The view model comes from the add screen's dependency scope, and app.held keeps it for
        // the test. From here on the test only waits on the view model's screen state.
        val adding = app.held(app.scopeOf<AddZWaveDeviceFragment>().get<AddZWaveDeviceViewModel>())

        // Its screen goes on once the node and its endpoints are stored, after the node's row.
        assertTrue(awaitMain { adding.screenState.value.isAddingFinished })
        val row = app.zwaveRows().single { it.deviceNumber == 3L }
        assertEquals(HubManager.hub!!.id, row.mezzoId)
        assertTrue(row.isInterviewed && row.isInterviewComplete && row.isWakeUp && row.isMultichannel && row.isColorSwitch)
        assertEquals(listOf(0x26, 0x33, 0x60, 0x71), row.commandClasses)
        // Color components 2, 3 and 4 show up as the last three flags set and the first two clear.
        assertEquals(ZwColorCapabilities(false, false, true, true, true), row.zwColorCapabilities)
        assertTrue(row.alarmSystemData.canBeAdded && row.alarmSystemData.isAdded)
        assertEquals(WirelessType.MOTION_SENSOR, row.alarmSystemData.twrDataTypes!!.single().wirelessType)
        // Endpoints are read only after loadSubDevices. Sorting by subDeviceNumber fixes the order
        // in which the names and command classes are compared.
        row.loadSubDevices()
        assertEquals(listOf("Socket" to 0x25, "Dimmer" to 0x26), row.subDevices!!.sortedBy { it.subDeviceNumber }.map { it.name to it.commandClass })
    }

    @Test
    fun aSyncAgainKeepsOneRowADeviceWithItsHubAndState() {
        // The hub's state is changed before syncing again, so the check below can see the existing
        // Lamp row updated to 0 rather than a second row added.
        app.hub.nodes.getValue(2).state = 0
        app.syncAll()

        val hubId = HubManager.hub!!.id
        assertEquals(listOf("Door" to hubId), app.wirelessRows().map { it.name to it.mezzoId })
        assertEquals(listOf(Triple("Lamp", hubId, 0)), app.zwaveRows().map { Triple(it.name, it.mezzoId, it.value) })
    }

    @Test
    fun aStateSetFromTheDeviceListIsStored() {
        assertEquals(255, app.zwaveRows().single().value)
        // The state is set through the same API the device list uses. The test then expects 0 both
        // on the hub's node and in the stored row.
        app.scopeOf<DevicesListFragment>().get<ISetDeviceStateApi>().getZWaveDeviceSetStateCompletable(2, 0).awaitWithMain()
        assertEquals(0, app.hub.nodes.getValue(2).state)
        assertEquals(0, app.zwaveRows().single().value)
    }
}
