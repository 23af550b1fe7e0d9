/*
 * Robolectric tests of the scene list, the scene editor and scene sorting. The editor is a
 * separate SceneActivity, started with the exact intent the list's add button fires. at() waits on
 * the editor's own nav host, and tap() finds a shown text and clicks the nearest clickable view
 * that holds it. Tests walk the editor's condition, action and review screens as a user would,
 * then check the JSON strings the hub stored, the cloud record's web actions and scene order, or
 * the messages shown. Some tests keep a Robolectric controller so they can re-create the editor
 * midway. Others add a prepared SceneBuilder to the intent so the editor starts with a complete
 * scene.
 */
package com.fenletor.android.mezzo.scenes

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenletor.android.mezzo.SignedInHub
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.awaitStartedActivity
import com.fenletor.android.mezzo.awaitUi
import com.fenletor.android.mezzo.clickLatestDialogButton
import com.fenletor.android.mezzo.cupboard
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorScale
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorType
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.MultilevelSensorTypeScale
import com.fenletor.android.mezzo.model.devices.zw.multilevelsensor.ZwaveMultilevelSensor
import com.fenletor.android.mezzo.rowOf
import com.fenletor.android.mezzo.scenes.activity.SceneActivity
import com.fenletor.android.mezzo.scenes.element.BinarySwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.UserTriggerSceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.shared.SceneBundle
import com.fenletor.android.mezzo.scenes.sorting.ScenesSortingItemTouchHelper
import com.fenletor.android.mezzo.shownTexts
import com.fenletor.android.mezzo.startActivity
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The scene list, the scene editor and scene sorting. */
@RunWith(RobolectricTestRunner::class)
class ScenesTest {
    private val session = SignedInHub(activation = "activated")
    /**
     * Set by openEditor or inRecreatableEditor. at(), saveAs and the editor checks need it first,
     * or the lateinit read throws.
     */
    private lateinit var editor: SceneActivity

    @After
    fun stop() = session.stop()

    private fun string(id: Int) = session.main.getString(id)

    /** A scene run by hand that turns the light (node 2) on after 5 s. */
    private fun scene(name: String, number: Int) = HubStandIn.Scene("""{"number":$number,"name":"$name","active":true}""", """[{"type":0,"operand":"FIRST"}]""",
        """[{"type":1,"data":{"number":2,"value":255,"type":2,"delay":{"day":0,"hour":0,"minute":0,"second":5}}}]""", true)

    private fun list(): View = session.open(R.id.scenesFragment).requireView()

    /** The intent with which the list's add button starts the scene editor. */
    private fun addButtonIntent(): android.content.Intent {
        list().findViewById<View>(R.id.fab).performClick()
        // Keeps taking started intents until one targets SceneActivity, skipping any other
        // activity the click may have started.
        return generateSequence { session.main.awaitStartedActivity() }.first { it.component?.className == SceneActivity::class.java.name }
    }

    /** The scene editor that the list's add button opens, as the app starts it. */
    private fun openEditor(change: android.content.Intent.() -> Unit = {}) {
        // The change runs on the intent before the start, so a test can add or replace extras.
        editor = startActivity(addButtonIntent().apply(change)) as SceneActivity
    }

    /** The editor's screen once it shows [destination]. */
    private fun at(destination: Int): View {
        val host = editor.navHostFragment
        // The message names the expected destination's resource entry and the current destination.
        // The primary navigation fragment is the nav host's current screen, and its view must be
        // shown too.
        assertTrue("not at ${editor.resources.getResourceEntryName(destination)}: ${host.navController.currentDestination}",
            awaitUi { host.navController.currentDestination?.id == destination && host.childFragmentManager.primaryNavigationFragment?.view?.isShown == true })
        return host.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    /** Taps the shown [text] (or the row or button that holds it). */
    private fun View.tap(text: String) {
        // Depth-first search. A hidden view ends the search of its whole subtree, text must match
        // exactly, and the first match in child order wins.
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The message is built before the wait, so it lists the texts as first seen.
        assertTrue("no $text in ${shownTexts()}", awaitUi { find(this) != null })
        var view = find(this)!!
        // Climbs to the nearest ancestor with a click listener, so tapping a label clicks its row.
        // It stops at the root if no view on the way has a listener.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
    }

    private fun saveAs(name: String) {
        // The review screen must be current. The name goes into the field before submit reads it.
        val review = at(R.id.sceneReviewFragment)
        review.findViewById<EditText>(R.id.nameSceneEditText).setText(name)
        review.findViewById<View>(R.id.submitButton).performClick()
    }

    @Test
    fun aSwitchTurningOnTurnsTheLightOnAfterADelay() {
        session.start {
            // The switch is node 2 and the light is node 3. The saved JSON is later checked for
            // these numbers.
            nodes[2] = HubStandIn.Node("Switch")
            nodes[3] = HubStandIn.Node("Light")
        }
        openEditor()
        whenTheSwitchTurnsOn()
        turnTheLightOn()
        val action = at(R.id.createActionFragment)
        // This button opens the delay dialog, found below by the tag "delayDialog" in the nav
        // host's fragment manager.
        action.findViewById<com.fenletor.android.mezzo.scenes.ui.DelayDurationElement>(R.id.delayElement).addRemoveButton.performClick()
        val dialog = { editor.navHostFragment.childFragmentManager.findFragmentByTag("delayDialog")?.view }
        assertTrue(awaitUi { dialog() != null })
        // Thirty seconds replaces the default delay, which is why the saved actions must contain
        // "second":30.
        dialog()!!.findViewById<NumberPicker>(R.id.sec_scroll).value = 30
        dialog()!!.findViewById<View>(R.id.set_button).performClick()
        action.tap(string(R.string.new_scene_action_review_button))
        saveAs("Evening")

        // The editor finishes only after a successful save, so this marks the save as done.
        assertTrue(awaitUi { editor.isFinishing })
        // single() also fails if the save created more than one scene.
        val saved = session.hub.scenes.values.single()
        assertTrue(saved.info, saved.info.contains("\"name\":\"Evening\""))
        // Checks look for substrings of the stored JSON, so field order in the JSON does not
        // matter.
        assertTrue(saved.conditions, saved.conditions.contains("\"type\":3") && saved.conditions.contains("\"number\":2"))
        assertTrue(saved.actions, saved.actions.contains("\"number\":3") && saved.actions.contains("\"second\":30"))
    }

    /** The scene's condition: the switch (a node named so) turns on, picked as a user picks it. */
    private fun whenTheSwitchTurnsOn() {
        // Each step waits for its screen before clicking, because the editor moves on
        // asynchronously after each choice.
        at(R.id.sceneConditionType).findViewById<View>(R.id.deviceButton).performClick()
        at(R.id.selectDeviceFragment).tap("Switch")
        at(R.id.selectCapabilityFragment).findViewById<View>(R.id.binarySwitchButton).performClick()
        at(R.id.selectBinarySwitchConditionFragment).findViewById<View>(R.id.binarySwitchWhenOnButton).performClick()
    }

    /** The scene's action: the light turns on, picked as a user picks it. */
    private fun turnTheLightOn() {
        // Leaves the condition summary for the action type screen.
        at(R.id.conditionFragment).tap(string(R.string.new_scene_condition_next_button))
        at(R.id.actionTypeFragment).tap(string(R.string.scene_action_type_device))
        at(R.id.selectDeviceFragment).tap("Light")
        at(R.id.selectCapabilityFragment).findViewById<View>(R.id.binarySwitchButton).performClick()
        at(R.id.selectStateFragment).tap(string(R.string.scene_binary_switch_turn_on_preview))
    }

    /** Runs [steps] in the editor the list's add button opens, started here so that it can be re-created. */
    private fun inRecreatableEditor(steps: (recreate: () -> Unit) -> Unit) {
        // setup() takes the activity through create, start and resume. Unlike openEditor, it keeps
        // the controller so the editor can be re-created later.
        val controller = Robolectric.buildActivity(SceneActivity::class.java, addButtonIntent()).setup()
        editor = controller.get()
        // A rotation, say: the system re-creates the editor and its screens from their saved state.
        try { steps { editor = controller.recreate().get() } } finally { controller.pause().stop().destroy() }
    }

    @Test
    fun theHubsLightsTakeAColourPickedAfterTheEditorIsRecreated() {
        session.start { nodes[2] = HubStandIn.Node("Switch") }
        inRecreatableEditor { recreate ->
            whenTheSwitchTurnsOn()
            at(R.id.conditionFragment).tap(string(R.string.new_scene_condition_next_button))
            at(R.id.actionTypeFragment).tap(string(R.string.scene_action_type_device))
            // The lights entry is picked by its label, so no light node needs to be seeded.
            at(R.id.selectDeviceFragment).tap(string(R.string.scene_device_mezzo_lights))
            at(R.id.selectStateFragment)
            recreate()
            // After the re-creation, the restored state screen must still react to a colour and go
            // on to the action screen.
            at(R.id.selectStateFragment).findViewById<View>(R.id.blueCircleImageView).performClick()
            at(R.id.createActionFragment)
        }
    }

    @Test
    fun aSunriseOffsetIsTypedAfterTheEditorIsRecreated() {
        session.start()
        inRecreatableEditor { recreate ->
            at(R.id.sceneConditionType).findViewById<View>(R.id.timeSceneButton).performClick()
            at(R.id.timeTypeFragment).tap(string(R.string.scene_time_type_sun_position))
            at(R.id.sunriseSunsetTypeFragment).tap(string(R.string.new_scene_condition_scene_sunrise))
            at(R.id.setupOffsetFragment).findViewById<View>(R.id.editButton).performClick()
            recreate()
            // The offset dialog belongs to the current screen's child fragment manager. It is
            // looked up again on each call because re-creation replaces the fragments.
            val dialog = { editor.navHostFragment.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.findFragmentByTag("offsetDialog") as DialogFragment? }
            // The dialog that lost its callbacks is gone; opened again, it takes the offset.
            at(R.id.setupOffsetFragment)
            assertTrue(awaitUi { dialog() == null })
            at(R.id.setupOffsetFragment).findViewById<View>(R.id.editButton).performClick()
            assertTrue(awaitUi { dialog()?.dialog?.isShowing == true })
            val shown = dialog()!!.dialog as AlertDialog
            // single() requires the dialog to have exactly one touchable EditText, which takes the
            // typed offset.
            shown.window!!.decorView.touchables.filterIsInstance<EditText>().single().setText("12")
            shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The typed 12 is accepted once the setup screen's seek bar moves to 52.
            assertTrue(awaitUi { at(R.id.setupOffsetFragment).findViewById<SeekBar>(R.id.seekBar).progress == 52 })
        }
    }

    @Test
    fun aTemperatureDraggedOnTheFahrenheitPageShowsWhereItWasDragged() {
        session.start { nodes[4] = HubStandIn.Node("Thermostat").apply { commandClasses = listOf(0x31) } }
        // The sensor's types and scales, as the device's info screen stores them.
        session.zwaveRows().single { it.name == "Thermostat" }.apply {
            multilevelSensors = listOf(ZwaveMultilevelSensor(MultilevelSensorType.AIR_TEMPERATURE,
                MultilevelSensorTypeScale.scalesOf(MultilevelSensorType.AIR_TEMPERATURE).map { MultilevelSensorScale(it.code, it) }, null, null))
        }.updateDb()
        openEditor()
        at(R.id.sceneConditionType).findViewById<View>(R.id.deviceButton).performClick()
        at(R.id.selectDeviceFragment).tap("Thermostat")
        at(R.id.selectCapabilityFragment).findViewById<View>(R.id.multilevelSensorButton).performClick()
        at(R.id.selectSensorTypeFragment).tap(string(R.string.multilevel_sensor_air_temperature))
        // Returns the first ViewPager2 found depth-first, or null if there is none.
        fun View.pager(): ViewPager2? = this as? ViewPager2 ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.pager() }
        val pager = at(R.id.multilevelMainFragment).pager()!!
        // Page 1 is the Fahrenheit page, as the test's name says.
        pager.currentItem = 1
        // ViewPager2's first child is its inner RecyclerView. The holder is null until the page is
        // laid out, hence the wait below.
        val page = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)?.itemView }
        assertTrue(awaitUi { page()?.isShown == true })
        // Dragged to 86 °F, two thirds of the way from 14 to 122.
        val seekBar = page()!!.findViewById<SeekBar>(R.id.seekBar)
        // The listener is called directly with fromUser set to true, as a real drag would report
        // it.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 67, true)
        assertTrue(awaitUi { page()!!.findViewById<TextView>(R.id.centralTextView).text.toString() == "86" })
    }

    @Test
    fun aKeyfobsButtonIsACondition() {
        session.start {
            nodes[3] = HubStandIn.Node("Light")
            wireless[1] = HubStandIn.Wireless("Fob", "F1A2B3", 9, 0, false, 0, 0)
        }
        // The phone keeps the transmitter id it added the keyfob with; the hub's list carries none.
        cupboard.query(MezzoContentProvider.CONTENT_URI_WIRELESS_DEVICES, WirelessDevice::class.java).get().apply { txid = "F1A2B3" }.updateDb()
        openEditor()
        at(R.id.sceneConditionType).findViewById<View>(R.id.deviceButton).performClick()
        at(R.id.selectDeviceFragment).tap("Fob")
        // The label is formatted with 2, and the saved condition must carry "button":2.
        at(R.id.selectStateFragment).tap(session.main.getString(R.string.scene_keyfob_button_option, 2))
        turnTheLightOn()
        at(R.id.createActionFragment).tap(string(R.string.new_scene_action_review_button))
        saveAs("Fob")

        assertTrue(awaitUi { editor.isFinishing })
        val saved = session.hub.scenes.values.single()
        assertTrue(saved.conditions, saved.conditions.contains("\"type\":27") && saved.conditions.contains("\"button\":2"))
    }

    @Test
    fun aTimeConditionOnDaysOfTheWeekSendsAnEmailToTheChosenUsers() {
        // Runs inside the start block, so cloud user 1 has the name "Ann" before the app loads the
        // user list.
        session.start { session.cloud.users[1L]!!.fields["preferred_name"] = "Ann" }
        openEditor()
        at(R.id.sceneConditionType).findViewById<View>(R.id.timeSceneButton).performClick()
        at(R.id.timeTypeFragment).tap(string(R.string.new_scene_condition_day_of_week_condition))
        val days = at(R.id.daysOfWeekFragment)
        // Toggles the first and sixth check boxes in the list.
        days.findViewById<ViewGroup>(R.id.checkList).run { listOf(0, 5).forEach { (getChildAt(it) as CompoundButton).performClick() } }
        days.findViewById<View>(R.id.nextButton).performClick()
        at(R.id.conditionFragment).tap(string(R.string.new_scene_condition_next_button))
        at(R.id.actionTypeFragment).tap(string(R.string.scene_action_type_notification))
        at(R.id.webActionTypeFragment).findViewById<View>(R.id.emailButton).performClick()
        val users = at(R.id.selectUsersFragment)
        users.tap("Ann")
        users.findViewById<View>(R.id.nextButton).performClick()
        val text = at(R.id.webActionTextFragment)
        text.findViewById<EditText>(R.id.textInputEditText).setText("Lights off")
        text.findViewById<View>(R.id.nextButton).performClick()
        at(R.id.createActionFragment).tap(string(R.string.new_scene_action_review_button))
        saveAs("Weekdays")

        assertTrue(awaitUi { editor.isFinishing })
        val saved = session.hub.scenes.values.single()
        assertTrue(saved.conditions, saved.conditions.contains("\"type\":20"))
        @Suppress("UNCHECKED_CAST")
        val webActions = session.cloud.hubs[SignedInHub.SERIAL]!!.data["web_actions"] as Map<Int, com.google.gson.JsonObject>
        assertTrue(webActions.toString(), webActions.values.single().toString().let { it.contains("Lights off") && it.contains("1") })
    }

    @Test
    fun theListDisablesEnablesForceRunsAndDeletesAScene() {
        session.start {
            nodes[2] = HubStandIn.Node("Light")
            scenes[1] = scene("Morning", 1)
        }
        val list = list()
        assertTrue(awaitUi { list.rowOf("Morning") != null })
        val row = { list.rowOf("Morning")!! }
        fun switch() = row().findViewById<CompoundButton>(R.id.switchButton)
        // The click happens while the switch reports pressed, as during a touch, and the pressed
        // state is cleared afterwards.
        fun flip() = switch().run { isPressed = true; performClick(); isPressed = false }

        flip()
        assertTrue(awaitUi { !session.hub.scenes[1]!!.active })
        // After a full reload, the row's switch must still be unchecked and the hub scene still
        // inactive.
        session.fullSync()
        assertTrue(awaitUi { list.rowOf("Morning") != null && !switch().isChecked })
        assertTrue(!session.hub.scenes[1]!!.active)
        flip()
        assertTrue(awaitUi { session.hub.scenes[1]!!.active })

        row().findViewById<View>(R.id.forceActionButton).performClick()
        // A forced run records the scene's number in the hub's sceneRuns.
        assertTrue(awaitUi { session.hub.sceneRuns.contains(1) })
        row().findViewById<View>(R.id.deleteButton).performClick()
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(awaitUi { session.hub.scenes.isEmpty() && list.rowOf("Morning") == null })
    }

    @Test
    fun theHubsSceneLimitShowsItsMessage() {
        session.start { nodes[2] = HubStandIn.Node("Light") }
        openEditor {
            @Suppress("DEPRECATION")
            val light = getParcelableExtra<SceneBundle>(SceneActivity.SCENE_BUNDLE)!!.zWaves.single()
            // A complete scene from the start means the editor can be saved from the review screen
            // with no steps.
            putExtra(SceneActivity.SCENE_BUILDER, SceneBuilder(conditions = listOf(UserTriggerSceneCondition(Operand.FIRST)), actions = listOf(BinarySwitchSceneAction.On(light))))
        }
        // The hub filled up after the phone's sync, so only the hub knows.
        (1..64).forEach { session.hub.scenes[it] = scene("Scene $it", it) }
        saveAs("Night")

        val message = string(R.string.scene_messages_max_scenes)
        assertTrue(awaitUi { editor.window.decorView.shownTexts().contains(message) })
        // The refused save adds nothing, so the count stays at 64.
        assertEquals(64, session.hub.scenes.size)
    }

    @Test
    fun aNameTakenByAnotherSceneIsRefusedAfterAnActionIsAdded() {
        session.start {
            nodes[2] = HubStandIn.Node("Light")
            scenes[1] = scene("Morning", 1)
        }
        // Waiting for the row means the app has loaded "Morning" before the editor checks names.
        assertTrue(awaitUi { list().rowOf("Morning") != null })
        openEditor {
            @Suppress("DEPRECATION")
            val light = getParcelableExtra<SceneBundle>(SceneActivity.SCENE_BUNDLE)!!.zWaves.single()
            putExtra(SceneActivity.SCENE_BUILDER, SceneBuilder(conditions = listOf(UserTriggerSceneCondition(Operand.FIRST)), actions = listOf(BinarySwitchSceneAction.On(light))))
        }
        val review = at(R.id.sceneReviewFragment)
        review.findViewById<EditText>(R.id.nameSceneEditText).setText("Morning")
        // Leaving the review to add another action must not lose the name typed here.
        review.findViewById<View>(R.id.addMoreActionsButton).performClick()
        at(R.id.actionTypeFragment).tap(string(R.string.scene_action_type_device))
        at(R.id.selectDeviceFragment).tap("Light")
        at(R.id.selectCapabilityFragment).findViewById<View>(R.id.binarySwitchButton).performClick()
        at(R.id.selectStateFragment).tap(string(R.string.scene_binary_switch_turn_off_preview))
        // From a scene being edited, the action screen offers a save button instead of review.
        at(R.id.createActionFragment).tap(string(R.string.new_scene_edit_save_button))
        // Back at the review, the typed name stays.
        val back = at(R.id.sceneReviewFragment)
        assertTrue(awaitUi { back.findViewById<EditText>(R.id.nameSceneEditText).text.toString() == "Morning" })
        back.findViewById<View>(R.id.submitButton).performClick()

        val message = string(R.string.scene_messages_name_used_for_another_scene)
        assertTrue(awaitUi { editor.window.decorView.shownTexts().contains(message) })
        // Only the original "Morning" scene remains.
        assertEquals(1, session.hub.scenes.size)
    }

    @Test
    fun aNewSortingIsSavedAndReloaded() {
        session.start {
            nodes[2] = HubStandIn.Node("Light")
            scenes[1] = scene("Morning", 1)
            scenes[2] = scene("Evening", 2)
        }
        assertTrue(awaitUi { list().rowOf("Evening") != null })
        // Opens the sorting screen again on each call and returns the fragment with its recycler
        // view.
        fun sorting() = session.open(R.id.to_scenesSorting).let { it to it.requireView().findViewById<RecyclerView>(R.id.scenesRecycler) }
        // Names are read in child order, which is the order shown.
        fun names(rows: RecyclerView) = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.sceneNameText).text.toString() }

        val (screen, rows) = sorting()
        assertTrue(awaitUi { names(rows).size == 2 })
        val moved = names(rows).reversed()
        // Both private fields are read by reflection, so this breaks if either field is renamed.
        // mCallback belongs to androidx's ItemTouchHelper.
        val touch = screen.javaClass.getDeclaredField("itemTouchHelper").apply { isAccessible = true }.get(screen) as ScenesSortingItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch.helper) as ItemTouchHelper.Callback
        // Calls onMove directly, as a drag would, moving position 1 onto position 0. It returns
        // true when the move is accepted.
        assertTrue(callback.onMove(rows, rows.findViewHolderForAdapterPosition(1)!!, rows.findViewHolderForAdapterPosition(0)!!))
        // Selecting the done item through the activity saves the order and returns to the scene
        // list.
        session.main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, org.robolectric.fakes.RoboMenuItem(R.id.action_done))
        assertTrue(awaitUi { session.navController.currentDestination?.id == R.id.scenesFragment })
        val order = { session.cloud.hubs[SignedInHub.SERIAL]!!.data["order_scenes"] as com.google.gson.JsonArray? }
        // With the two rows swapped, if "Morning" is now first then the cloud order must start
        // with "1", otherwise with "2".
        val first = if (moved[0] == "Morning") "1" else "2"
        assertTrue(awaitUi { order()?.get(0)?.toString()?.contains("\"$first\"") == true })

        session.fullSync()
        // After a full reload, a freshly opened sorting screen must show the saved order.
        val (_, reloaded) = sorting()
        assertTrue(awaitUi { names(reloaded) == moved })
    }
}
