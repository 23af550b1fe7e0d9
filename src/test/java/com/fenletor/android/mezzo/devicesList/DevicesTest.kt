/*
 * Drives the Devices tab and the screens it opens in an activated, signed-in session under
 * Robolectric. Each test seeds the hub's nodes, wireless devices or rooms in session.start before
 * any screen opens. Tests act through real views (clicks, touch events, seek bars and dialogs), or
 * through the screen's view model where the test's own comment gives a gesture as what the call
 * stands for. They then wait with awaitUi for the hub, the cloud data under SignedInHub.SERIAL, or
 * the content provider's tables read through cupboard to reflect the change.
 */
package com.fenletor.android.mezzo.devicesList

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.fenletor.android.mezzo.SignedInHub
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.awaitUi
import com.fenletor.android.mezzo.clickLatestDialogButton
import com.fenletor.android.mezzo.composeTextBounds
import com.fenletor.android.mezzo.composeTexts
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.devicesInfo.twrInfo.TwrInfoActivity
import com.fenletor.android.mezzo.devicesList.adapter.viewHolder.VirtualSwitchesViewHolder
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingAction
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingViewModel
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.wireless.SirenOptionValue
import com.fenletor.android.mezzo.model.types.WirelessType
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditWirelessDeviceAction
import com.fenletor.android.mezzo.mvi.view.custom.StaticColorPicker
import com.fenletor.android.mezzo.mvi.viewModel.editDevice.EditWirelessDeviceViewModel
import com.fenletor.android.mezzo.rowOf
import com.fenletor.android.mezzo.shownTexts
import com.fenletor.android.mezzo.storedDevices
import com.fenletor.android.mezzo.startActivity
import com.fenletor.android.mezzo.tap
import com.fenletor.android.mezzo.viewModelOf
import com.fenletor.standin.hub.HubStandIn
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Devices tab and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    /**
     * Built with each test instance but started inside each test, so every test picks its own hub
     * contents.
     */
    private val session = SignedInHub(activation = "activated")

    @After
    fun stop() = session.stop()

    /**
     * Opens the Devices destination and returns its root view.
     */
    private fun devicesTab(): View = session.open(R.id.to_devicesFragment).requireView()

    @Test
    fun theListShowsTheHubsDevicesAndStatesAndASwitchToggles() {
        session.start {
            nodes[2] = HubStandIn.Node("Lamp")
            nodes[3] = HubStandIn.Node("Spots", type = 0x11).apply { state = 40 }
            wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 1, 0, true, 0, 0)
        }
        val list = devicesTab()
        // The first argument is only the failure message: it runs the wait and records its result
        // along with the shown texts and storedDevices(). The same condition is then checked again
        // on the view.
        assertTrue(awaitUi { list.shownTexts().containsAll(listOf("Lamp", "Spots", "40%", "Door")) }.toString() + list.shownTexts() + storedDevices(), list.shownTexts().containsAll(listOf("Lamp", "Spots", "40%", "Door")))

        list.rowOf("Lamp")!!.findViewById<View>(R.id.rightButton).performClick()
        // Lamp's right button must switch it on the hub to state 255.
        assertTrue(awaitUi { session.hub.nodes[2]!!.state == 255 })

        val dimmer = list.rowOf("Spots")!!.findViewById<SeekBar>(R.id.dimmerSeekBar)
        dimmer.progress = 70
        // The seek bar is set to 70, then its listener's onStopTrackingTouch is called as a lifted
        // finger would call it; the hub's Spots must then hold 70.
        shadowOf(dimmer).onSeekBarChangeListener.onStopTrackingTouch(dimmer)
        assertTrue(awaitUi { session.hub.nodes[3]!!.state == 70 })
    }

    @Test
    fun aNewOrderIsSavedOnTheCloudAndListed() {
        session.start { nodes[2] = HubStandIn.Node("Lamp"); nodes[3] = HubStandIn.Node("Fan") }
        devicesTab()
        val sorting = session.open(R.id.to_devicesSorting)
        val viewModel = sorting.viewModelOf<DevicesSortingViewModel>()
        // storedDevices() is the failure message, showing what the database held if Fan never
        // arrived.
        assertTrue(storedDevices(), awaitUi { viewModel.state.value.devices.any { it.name == "Fan" } })
        val names = { viewModel.state.value.devices.map { it.name } }
        // A drag of Fan onto Lamp's place, as the screen's touch helper reports it.
        viewModel.processAction(DevicesSortingAction.SetDeviceOrder(names().indexOf("Fan"), names().indexOf("Lamp")))
        assertTrue(awaitUi { names().indexOf("Fan") < names().indexOf("Lamp") })
        shadowOf(session.main).clickMenuItem(R.id.action_done)

        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.devicesFragment })
        // Done must write a key starting with order_ into the hub's cloud data.
        assertTrue(awaitUi { session.cloud.hubs[SignedInHub.SERIAL]!!.data.keys.any { it.startsWith("order_") } })
        val list = session.screen()!!.requireView()
        // indexOf("Fan") in 0 until indexOf("Lamp") holds only when both are shown and Fan comes
        // first; a missing Fan gives -1, which falls outside the range.
        assertTrue(awaitUi { list.shownTexts().let { it.indexOf("Fan") in 0 until it.indexOf("Lamp") } })
    }

    @Test
    fun aDragThenBackWarnsOfTheUnsavedOrderAndKeepsTheOldOne() {
        session.start { nodes[2] = HubStandIn.Node("Lamp"); nodes[3] = HubStandIn.Node("Fan") }
        devicesTab()
        shadowOf(session.main).clickMenuItem(R.id.action_to_sort)
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.devicesSortingFragment })
        val sorting = session.screen()!!
        val recycler = sorting.requireView().findViewById<RecyclerView>(R.id.devicesRecycler)
        val names = { sorting.viewModelOf<DevicesSortingViewModel>().state.value.devices.map { it.name } }
        // The rows must be laid out with a real height before touch coordinates mean anything; the
        // message carries the wait's result, the names and the child count.
        assertTrue(awaitUi { recycler.rowOf("Fan")?.height ?: 0 > 0 && recycler.rowOf("Lamp") != null }.toString() + names() + recycler.childCount, recycler.rowOf("Fan")?.height ?: 0 > 0)
        val before = names()

        // Fan's handle is held and dragged up onto Lamp's row.
        val (fan, lamp) = recycler.rowOf("Fan")!! to recycler.rowOf("Lamp")!!
        val handle = fan.findViewById<View>(R.id.sortImage)
        // x is the handle's horizontal centre; y adds the Fan row's top to the handle's offset
        // inside it, giving a point in the recycler's coordinates.
        val x = handle.x + handle.width / 2f
        val y = fan.y + handle.y + handle.height / 2f
        val down = android.os.SystemClock.uptimeMillis()
        // down is the gesture's start time, and every event of the gesture carries it.
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..4) {
            // Each move adds a third of the gap between the rows: with rows 100 px apart, y rises
            // by about 33, 67, 100 and 133, so the third move reaches Lamp's row and the fourth
            // goes past it.
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * step, MotionEvent.ACTION_MOVE, x, y + step * (lamp.y - fan.y) / 3f, 0))
            awaitUi { true }
        }
        // The finger lifts exactly on Lamp's row.
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y + lamp.y - fan.y, 0))
        assertTrue(before.toString() + names(), awaitUi { names().indexOf("Fan") < names().indexOf("Lamp") })

        session.main.onBackPressedDispatcher.onBackPressed()
        val warning = session.main.getString(R.string.automation_fragment_sort_warning_dialog_message)
        assertTrue(awaitUi { ShadowDialog.getLatestDialog()?.let { it.isShowing && warning in it.window!!.decorView.shownTexts() } == true })
        // The negative button leaves the screen without saving the new order.
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.devicesFragment })
        val list = session.screen()!!.requireView()
        // Lamp is shown before Fan again, and no order key was written to the cloud.
        assertTrue(awaitUi { list.shownTexts().let { it.indexOf("Lamp") in 0 until it.indexOf("Fan") } })
        assertTrue(session.cloud.hubs[SignedInHub.SERIAL]!!.data.keys.none { it.startsWith("order_") })
    }

    @Test
    fun aVirtualSwitchIsToggledOnTheHub() {
        session.start()
        val recycler = devicesTab().findViewById<RecyclerView>(R.id.devicesRecycler)
        // The row is found by its view holder type, and the lambda re-reads the recycler's
        // children on each call.
        val row = { (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { recycler.getChildViewHolder(it) is VirtualSwitchesViewHolder } }
        assertTrue(storedDevices(), awaitUi { row() != null })
        row()!!.performClick()
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.virtualSwitchesFragment && "3" in session.main.composeTexts() })

        // The switch sits at the end of the row of its number.
        val (bounds, root) = session.main.composeTextBounds("3")
        val density = root.resources.displayMetrics.density
        // The tap lands 46 dp in from the root's right edge, scaled by density (92 px at density
        // 2), at the vertical centre of the text 3.
        tap(root, root.width - 46 * density, bounds.center.y)
        // Switch 3 on the hub must then read 1.
        assertTrue(awaitUi { session.hub.virtualSwitches[3] == 1 })
    }

    @Test
    fun aWirelessDeviceIsLearntEditedKeptBySyncAndDeleted() {
        session.start()
        // The cloud's model record for this TXID, which the app can fetch when learning the
        // device.
        session.cloud.twrModels["AB12CD34"] = mapOf("type" to 3, "option" to 0, "is_sensor" to true, "radio_siren_option" to 1)
        devicesTab()
        val add = session.open(R.id.to_addWirelessDeviceFragment).requireView()
        add.findViewById<EditText>(R.id.txidEditText).setText("AB12CD34")
        add.findViewById<View>(R.id.nextButton).performClick()
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.editWirelessDeviceFragment })
        // single() fails unless exactly one wireless device was learnt.
        val learnt = session.hub.wireless.values.single()
        assertEquals("AB12CD34", learnt.txid)

        val edit = session.screen()!!
        val viewModel = edit.viewModelOf<EditWirelessDeviceViewModel>()
        // Each change once the screen shows the device, and then the change before.
        assertTrue(awaitUi { viewModel.state.value.device != null })
        // Changing the type to a motion sensor is followed by a wait for the view model to show
        // it, before the siren option is picked.
        viewModel.processAction(EditWirelessDeviceAction.ChangeType(WirelessType.MOTION_SENSOR))
        assertTrue(awaitUi { viewModel.state.value.device?.type == WirelessType.MOTION_SENSOR })
        // The learnt siren option shows; another is picked from its list.
        val siren = edit.requireView().findViewById<View>(R.id.sirenOptionsButton)
        assertTrue(awaitUi { siren.isShown })
        siren.performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.optionsRecycler)
        // Laid out at a phone's size: the dialog's window has none here.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        options.layout(0, 0, 1080, 1920)
        // Rows are matched by the option's title string, so the list must be laid out first.
        options.rowOf(session.main.getString(SirenOptionValue.CHIRP_ONLY_ON_ARM.titleRes))!!.performClick()
        assertTrue(awaitUi { viewModel.state.value.device?.sirenOption == SirenOptionValue.CHIRP_ONLY_ON_ARM })
        val save = edit.requireView().findViewById<View>(R.id.saveButton)
        assertTrue(awaitUi { save.isEnabled })
        save.performClick()
        // learnt is the hub's own record, so these values show the save reached the hub; it stores
        // types and options as ordinals.
        assertTrue(awaitUi { learnt.type == WirelessType.MOTION_SENSOR.ordinal && learnt.sirenOption == SirenOptionValue.CHIRP_ONLY_ON_ARM.ordinal })

        // After a full sync the stored row must still carry the type, siren option and TXID.
        session.fullSync()
        val stored = { cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).list().single() }
        assertEquals(WirelessType.MOTION_SENSOR, stored().wirelessType)
        assertEquals(SirenOptionValue.CHIRP_ONLY_ON_ARM, stored().sirenOption)
        assertEquals("AB12CD34", stored().txid)

        // Its info shows the TXID; a diagnosis reads its signal from the hub.
        val info = startActivity(TwrInfoActivity.getIntent(session.main, stored().id))
        assertTrue(awaitUi { info.window.decorView.shownTexts().any { "AB12CD34" in it } })
        // Signal 3 is set on the hub before the diagnosis, which must then report the level as
        // Medium.
        learnt.signal = 3
        info.findViewById<View>(R.id.diagnostic_button).performClick()
        assertTrue(awaitUi { info.window.decorView.shownTexts().any { it.endsWith("Signal level: Medium") } })

        // Deleted from the edit screen: gone from the hub, the phone and the cloud.
        session.navController.navigate(R.id.to_editWirelessDeviceFragment, bundleOf("deviceModelId" to stored().id, "isEditAfterAdding" to false))
        assertTrue(awaitUi { session.screen()?.view?.findViewById<View>(R.id.deleteDeviceButton)?.isShown == true })
        assertTrue(awaitUi { session.screen()!!.viewModelOf<EditWirelessDeviceViewModel>().state.value.device != null })
        session.screen()!!.requireView().findViewById<View>(R.id.deleteDeviceButton).performClick()
        // The positive button confirms the delete.
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.wireless.isEmpty() })
        // The cast fails unless twr_devices is a map in the hub's cloud data; it must then be
        // empty.
        assertTrue(awaitUi { (session.cloud.hubs[SignedInHub.SERIAL]!!.data["twr_devices"] as Map<*, *>).isEmpty() })
        assertTrue(awaitUi { cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).list().isEmpty() })
    }

    @Test
    fun aDeviceIsMovedIntoARoomAndOutOfIt() {
        session.start {
            rooms[1] = "Kitchen"
            wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 3, 0, true, 0, 0)
        }
        val list = devicesTab()
        assertTrue(storedDevices(), awaitUi { list.rowOf("Door") != null })
        // The icon opens a dialog whose buttons lead to edit, info or colour.
        list.rowOf("Door")!!.findViewById<View>(R.id.iconImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.editButton).performClick()
        assertTrue(awaitUi { session.screen()?.view?.findViewById<View>(R.id.roomButton)?.isShown == true })

        fun pickRoom() {
            session.screen()!!.requireView().findViewById<View>(R.id.roomButton).performClick()
            assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.roomGroupListInDeviceFragment })
            val rooms = session.screen()!!.requireView()
            assertTrue(awaitUi { rooms.rowOf("Kitchen") != null })
            rooms.rowOf("Kitchen")!!.findViewById<View>(R.id.icon).performClick()
        }
        fun save() {
            assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.editWirelessDeviceFragment })
            val save = session.screen()!!.requireView().findViewById<View>(R.id.saveButton)
            assertTrue(awaitUi { save.isEnabled })
            save.performClick()
        }
        pickRoom()
        save()
        // After the save, the hub must hold the device in room 1, which is Kitchen's key.
        assertTrue(awaitUi { session.hub.wireless[1]!!.room == 1 })

        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.devicesFragment && session.screen()?.view?.rowOf("Door") != null })
        session.screen()!!.requireView().rowOf("Door")!!.findViewById<View>(R.id.iconImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.editButton).performClick()
        assertTrue(awaitUi { session.screen()?.view?.findViewById<View>(R.id.roomButton)?.isShown == true })
        // The room the device is in offers its removal.
        pickRoom()
        // Kitchen is already the device's room, so picking it again asks for removal; confirming
        // it brings the hub's room back to 0.
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        save()
        assertTrue(awaitUi { session.hub.wireless[1]!!.room == 0 })
    }

    @Test
    fun infoShowsANodesBattery() {
        // A node with battery 55, which the info screen must show as 55%.
        session.start { nodes[4] = HubStandIn.Node("Sensor", type = 0x07).apply { commandClasses = listOf(0x71, 0x80); battery = 55 } }
        val list = devicesTab()
        assertTrue(storedDevices(), awaitUi { list.rowOf("Sensor") != null })
        list.rowOf("Sensor")!!.findViewById<View>(R.id.iconImage).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.infoButton).performClick()
        // nextStartedActivity is the intent that the info button fired; startActivity launches it.
        val info = startActivity(shadowOf(session.main).nextStartedActivity)
        assertTrue(awaitUi { "55%" in info.window.decorView.shownTexts() })
    }

    @Test
    fun aColourIsSetOnAColourNode() {
        // Bulb is seeded with colour components 2, 3 and 4.
        session.start { nodes[5] = HubStandIn.Node("Bulb", type = 0x11).apply { commandClasses = listOf(0x26, 0x33); colorComponents = listOf(2, 3, 4) } }
        // The cloud's record of the node, which keeps its colours.
        @Suppress("UNCHECKED_CAST")
        (session.cloud.hubs[SignedInHub.SERIAL]!!.data.getOrPut("zwave_devices") { ConcurrentHashMap<Int, JsonObject>() } as MutableMap<Int, JsonObject>)[5] = JsonObject()
        // The colour screen, opened from the bulb's row of the list.
        fun openColours(list: View) {
            assertTrue(storedDevices(), awaitUi { list.rowOf("Bulb") != null })
            list.rowOf("Bulb")!!.findViewById<View>(R.id.iconImage).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.colourButton).performClick()
        }
        openColours(devicesTab())
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.zWaveSetColorMainFragment })
        // The first tab's preset colours: yellow is the second.
        val picker = { session.main.findViewById<StaticColorPicker>(R.id.colorPicker) }
        assertTrue(awaitUi { picker()?.isShown == true })
        picker()!!.getChildAt(1).performClick()
        (picker()!!.parent as View).findViewById<View>(R.id.saveButton).performClick()
        // The preset sets components 2 and 3 to 255 and component 4 to 0.
        assertTrue(awaitUi { session.hub.nodes[5]!!.colors == mapOf(2 to 255, 3 to 255, 4 to 0) })

        // Opened again, the screen reads the node's colours back from the cloud.
        val bulb = { session.zwaveRows().single { it.name == "Bulb" } }
        // Clearing the stored colours means that what the screen shows next can only come from the
        // cloud.
        bulb().apply { zwColors = null }.updateDb()
        session.navController.popBackStack()
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.devicesFragment && session.screen()?.view != null })
        openColours(session.screen()!!.requireView())
        // The values set earlier must come back as red, green and blue 255, 255, 0.
        assertTrue(awaitUi { bulb().zwColors?.let { listOf(it.red, it.green, it.blue) } == listOf(255, 255, 0) })
    }
}
