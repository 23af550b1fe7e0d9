/*
 * Robolectric tests that drive one signed-in app session through the automation menu, rooms and
 * groups, and timers, and check each result on the hub, in the cloud record and in the app's own
 * table. Hub content is seeded in the block passed to session.start, and app configs are changed
 * before start. Cloud data is written after start. Each step clicks a view and then polls with
 * awaitUi until navigation, the view tree or the stored data catches up. Screens are read through
 * session.screen() only after the expected destination is confirmed, and session.stop in @After
 * ends the session whatever the outcome.
 */
package com.fenletor.android.mezzo.roomsAndGroups

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import com.fenletor.android.mezzo.SignedInHub
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.awaitUi
import com.fenletor.android.mezzo.clickLatestDialogButton
import com.fenletor.android.mezzo.clickLatestDialogItem
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.Timer
import com.fenletor.android.mezzo.mvp.view.view.timers.TimerListElement
import com.fenletor.android.mezzo.rowOf
import com.fenletor.android.mezzo.shownTexts
import com.fenletor.android.mezzo.storedDevices
import com.fenletor.standin.hub.HubStandIn
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The automation menu, rooms and groups, and timers. */
@RunWith(RobolectricTestRunner::class)
class RoomsGroupsTimersTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own session, and
     * stop() ends it even when the test fails.
     */
    private val session = SignedInHub(activation = "activated")

    @After
    fun stop() = session.stop()

    /**
     * requireView throws if the fragment has no view, which fails the test at once.
     */
    private fun automation(): View = session.open(R.id.automationFragment).requireView()

    /** Opens the rooms (or groups) list from the automation menu. */
    private fun setsList(groups: Boolean): View {
        // Rooms and groups open the same list destination; the flag only chooses which menu item
        // is clicked.
        automation().findViewById<View>(if (groups) R.id.menuItemGroups else R.id.menuItemRooms).performClick()
        // Waiting for the destination first means screen() is read after the switch, so the menu's
        // view is not returned by mistake.
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.roomGroupListFragment })
        return session.screen()!!.requireView()
    }

    /** The screen shown once the navigation reaches [destination]. */
    private fun screenAt(destination: Int): View {
        // The destination can be current before its view is on screen, so both conditions must
        // hold before the view is returned.
        assertTrue(awaitUi { session.navController.currentDestination?.id == destination && session.screen()?.view?.isShown == true })
        return session.screen()!!.requireView()
    }

    /**
     * A getter, so it reads again on each access. `!!` fails if the hub's cloud record is missing.
     * A missing "rooms" entry gives null, so awaitUi checks keep polling instead of throwing.
     */
    private val cloudRooms get() = session.cloud.hubs[SignedInHub.SERIAL]!!.data["rooms"] as Map<*, *>?

    @Test
    fun theAutomationMenuShowsTheEntriesTheAppConfigAllows() {
        // Gives every activation state and role the same value, so an item's visibility depends
        // only on the string passed in.
        val states = { shown: String -> mapOf("activated" to mapOf("admin" to shown, "guest" to shown, "family" to shown, "sub_admin" to shown), "not_activated" to mapOf("admin" to shown, "other" to shown), "without_device" to shown) }
        // `config + pair` returns a new map with "automation" added or replaced. The app must read
        // it at start, so this runs before session.start.
        session.cloud.appConfigs.replaceAll { config ->
            config + ("automation" to mapOf("items" to listOf("geofences", "groups", "rooms", "timers").map {
                // The title is the code with its first letter uppercased ("geofences" becomes
                // "Geofences"), which is what the menu check looks for. Only "timers" gets
                // "invisible".
                mapOf("code" to it, "title" to it.replaceFirstChar(Char::uppercase), "state" to states(if (it == "timers") "invisible" else "visible"))
            }))
        }
        session.start()
        val menu = automation()
        // The failure message is built before the wait, so it shows the texts as they were first
        // seen.
        assertTrue(menu.shownTexts().toString(), awaitUi { menu.shownTexts().containsAll(listOf("Geofences", "Rooms", "Groups")) })
        // The timers item is still in the layout and is found by id, but it is not shown.
        assertTrue(awaitUi { !menu.findViewById<View>(R.id.menuItemTimers).isShown })
    }

    @Test
    fun aRoomIsCreatedWithAZWaveAndAWirelessDeviceOnHubAndCloud() {
        session.start {
            nodes[2] = HubStandIn.Node("Lamp")
            wireless[1] = HubStandIn.Wireless("Door", "A1B2C3", 3, 0, true, 0, 0)
        }
        val rooms = setsList(groups = false)
        rooms.findViewById<View>(R.id.fab).performClick()
        val edit = screenAt(R.id.editRoomGroupFragment)
        edit.findViewById<EditText>(R.id.nameValue).setText("Kitchen")
        edit.findViewById<View>(R.id.groupSaveButton).performClick()
        // The values are compared as a list, so a duplicate "Kitchen" would also fail.
        assertTrue(awaitUi { session.hub.rooms.values.toList() == listOf("Kitchen") })
        assertTrue(awaitUi { cloudRooms?.values?.toList() == listOf("Kitchen") })

        // Back on the list: the room's edit screen adds the devices.
        val list = screenAt(R.id.roomGroupListFragment)
        assertTrue(awaitUi { list.rowOf("Kitchen") != null })
        // The row takes a long press once the app config allows it.
        assertTrue(awaitUi { list.rowOf("Kitchen")!!.performLongClick() })
        // In this menu, item 0 leads to the room's edit screen, as the next check confirms.
        clickLatestDialogItem(0)
        // A lambda, because the current screen changes and each call must look it up again.
        val fab = { session.screen()!!.requireView().findViewById<View>(R.id.fab) }
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.editRoomGroupFragment && fab().isShown })
        // The button leads on once the room's number is known.
        assertTrue(awaitUi { fab().performClick() })
        val add = screenAt(R.id.addDeviceToRoomGroupFragment)
        // Each row is polled until it exists and a click listener handles the click. The message
        // joins the shown texts with the stored devices.
        for (name in listOf("Lamp", "Door")) assertTrue(add.shownTexts().toString() + storedDevices(), awaitUi { add.rowOf(name)?.performClick() == true })
        // The new room's number is 1, so both the node and the wireless device must now point at
        // it.
        assertTrue(awaitUi { session.hub.nodes[2]!!.room == 1 && session.hub.wireless[1]!!.room == 1 })
    }

    @Test
    fun anEmptyNameIsRefused() {
        session.start()
        setsList(groups = true).findViewById<View>(R.id.fab).performClick()
        val edit = screenAt(R.id.editRoomGroupFragment)
        edit.findViewById<View>(R.id.groupSaveButton).performClick()
        // idle() runs every task queued on the main looper, so the checks see the result of the
        // save and not just work that has not run yet.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(session.hub.groups.isEmpty())
        assertEquals(R.id.editRoomGroupFragment, session.navController.currentDestination?.id)
    }

    @Test
    fun aDeviceRemovedFromARoomStaysOutAfterASync() {
        session.start {
            rooms[1] = "Kitchen"
            // The lamp starts in room 1, the Kitchen.
            nodes[2] = HubStandIn.Node("Lamp", room = 1)
        }
        val rooms = setsList(groups = false)
        assertTrue(awaitUi { rooms.rowOf("Kitchen") != null })
        rooms.rowOf("Kitchen")!!.performClick()
        val content = { session.screen()!!.requireView() }
        assertTrue(storedDevices(), awaitUi { session.navController.currentDestination?.id == R.id.roomGroupContentFragment && content().rowOf("Lamp") != null })
        assertTrue(awaitUi { content().rowOf("Lamp")!!.performLongClick() })
        // The positive button confirms the removal. The node's room then drops to 0 and its row
        // leaves the content list.
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.nodes[2]!!.room == 0 })
        assertTrue(awaitUi { content().rowOf("Lamp") == null })

        // fullSync reloads from the hub, which shows the removal was stored and was not just
        // hidden in the view.
        session.fullSync()
        assertTrue(storedDevices(), awaitUi { content().rowOf("Lamp") == null })
    }

    @Test
    fun aRoomIsDeletedFromHubCloudAndList() {
        session.start { rooms[1] = "Kitchen" }
        // A mutable ConcurrentHashMap keyed by room number, so the app's delete can empty it and
        // cloudRooms can see the change.
        session.cloud.hubs[SignedInHub.SERIAL]!!.data["rooms"] = ConcurrentHashMap(mapOf(1 to "Kitchen"))
        val rooms = setsList(groups = false)
        assertTrue(awaitUi { rooms.rowOf("Kitchen") != null })
        assertTrue(awaitUi { rooms.rowOf("Kitchen")!!.performLongClick() })
        // Item 1 is the delete entry here, and the button that follows confirms it.
        clickLatestDialogItem(1)
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.rooms.isEmpty() && cloudRooms!!.isEmpty() })
        assertTrue(awaitUi { rooms.rowOf("Kitchen") == null })
    }

    @Test
    fun aRoomThatASceneSwitchesStaysOnTheHubWithAWarning() {
        session.start {
            rooms[1] = "Kitchen"
            // The scene's action data names number 1, the same number as the Kitchen room.
            scenes[1] = HubStandIn.Scene("""{"number":1,"name":"Evening","active":true}""", """[{"type":0,"operand":"FIRST"}]""",
                """[{"type":11,"data":{"number":1,"value":1}}]""", true)
        }
        val rooms = setsList(groups = false)
        assertTrue(awaitUi { rooms.rowOf("Kitchen") != null })
        assertTrue(awaitUi { rooms.rowOf("Kitchen")!!.performLongClick() })
        clickLatestDialogItem(1)
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        val warning = session.main.getString(R.string.safe_room_removing_warning_message)
        // The warning text appears, but the room map on the hub is unchanged.
        assertTrue(awaitUi { warning in session.screenTexts() })
        assertEquals(mapOf(1 to "Kitchen"), session.hub.rooms.toMap())
    }

    private fun timers(): View {
        automation().findViewById<View>(R.id.menuItemTimers).performClick()
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.timersFragment })
        return session.screen()!!.requireView()
    }

    @Test
    fun theTimerListShowsTheHubsTimersAndResetsOneThenAll() {
        session.start {
            // Time lists run days, hours, minutes, seconds, as the edit test's 10 minutes become
            // [0, 0, 10, 0]. So timer 1 is 1 minute and timer 2 is 30 seconds.
            timers[1] = HubStandIn.Timer("ONE_SHOT", listOf(0, 0, 1, 0))
            timers[2] = HubStandIn.Timer("RETRIGGERABLE", listOf(0, 0, 0, 30))
        }
        val list = timers()
        // n is 1-based and maps to fixed slots. Slot 3 has no hub timer, so its row shows what an
        // unset timer looks like.
        val row = { n: Int -> list.findViewById<TimerListElement>(listOf(R.id.timer1, R.id.timer2, R.id.timer3)[n - 1]) }
        assertTrue(list.shownTexts().toString(), awaitUi { row(1).isShown && row(2).isShown && row(2).durationText.orEmpty().contains("30") })
        // Reads the app's local timers table through cupboard, with no sync, and returns the set
        // of timer numbers.
        val storedTimers = { cupboard.query(MezzoContentProvider.CONTENT_URI_TIMERS, Timer::class.java).list().map { it.number }.toSet() }

        // The options menu item switches the list into reset mode, so a row's gear button resets
        // that one timer.
        shadowOf(session.main).clickMenuItem(R.id.action_reset_mode)
        row(2).gearButton.performClick()
        // Lets the confirmation dialog be created before its button is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.timers.keys == setOf(1) })
        // The row shows what an unset timer's row shows, and the app's table follows, with no sync.
        assertTrue(awaitUi { row(2).durationText == row(3).durationText && storedTimers() == setOf(1) })

        // Reset-all needs only the menu item and one confirmation.
        shadowOf(session.main).clickMenuItem(R.id.action_reset_all)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.timers.isEmpty() })
        assertTrue(awaitUi { row(1).durationText == row(3).durationText && storedTimers().isEmpty() })
    }

    @Test
    fun aTimersDurationAndTypeAreEditedOnAHubWithNoScenesAndAZeroDurationIsRefused() {
        session.start { timers[1] = HubStandIn.Timer("ONE_SHOT", listOf(0, 0, 5, 0)) }
        timers().findViewById<View>(R.id.timer1).performClick()
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.editTimerFragment })
        val edit = session.screen()!!.requireView()
        // The 5-minute duration shows up in at least one text on the screen.
        assertTrue(edit.shownTexts().toString(), awaitUi { edit.shownTexts().any { "5" in it } })

        // Repeating is saved as type "RETRIGGERABLE".
        edit.findViewById<View>(R.id.typeRepeating).performClick()
        fun setMinutes(minutes: Int) {
            edit.findViewById<View>(R.id.durationButton).performClick()
            // The duration dialog lives in the parent fragment manager under the tag
            // "timerDurationDialog", so it is looked up again each time.
            val durations = { session.screen()!!.parentFragmentManager.findFragmentByTag("timerDurationDialog")?.view }
            assertTrue(awaitUi { durations() != null })
            val dialog = durations()!!
            // Only the minutes picker is set. Days, hours and seconds keep the values the dialog
            // opened with.
            dialog.findViewById<NumberPicker>(R.id.min_scroll).value = minutes
            dialog.findViewById<View>(R.id.set_button).performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // 0 d 0 h 0 min 0 s keeps Save disabled.
        setMinutes(0)
        assertFalse(edit.findViewById<View>(R.id.saveButton).isEnabled)
        // Ten minutes makes the duration non-zero, so Save becomes usable and the hub gets [0, 0,
        // 10, 0].
        setMinutes(10)
        edit.findViewById<View>(R.id.saveButton).performClick()
        assertTrue(awaitUi { session.hub.timers[1]!!.type == "RETRIGGERABLE" && session.hub.timers[1]!!.time == listOf(0, 0, 10, 0) })
    }
}
