package com.fenletor.android.mezzo

import android.view.View
import android.webkit.WebView
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.standin.hub.HubStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Security tab, arm perimeter and the security settings with their program options. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SecurityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own SignedInHub, and it
     * calls start itself so that its setUp block can fill the hub before the first sync.
     */
    private val app = SignedInHub()

    @After
    fun stop() = app.stop()

    /**
     * Clicks one button per character and then E to send. 'A' maps to button_a, and any other
     * character c is looked up by the resource name button_c, so "A1234" clicks button_a, button_1
     * to button_4, then button_e.
     */
    private fun keypad(keys: String) {
        // Taken once per call, so the keypad must be on the screen that is open when keypad is
        // called.
        val view = app.screen()!!.requireView()
        keys.forEach { key ->
            val id = if (key == 'A') R.id.button_a else app.main.resources.getIdentifier("button_$key", "id", app.main.packageName)
            view.findViewById<View>(id).performClick()
        }
        view.findViewById<View>(R.id.button_e).performClick()
    }

    @Test
    fun theKeypadDisarmsWithTheUsersCodeAndRefusesAWrongOne() {
        // The hub starts armed, so a refused code shows up as no change in status.
        app.start { armStatus = "ARMED" }
        app.open(R.id.to_securityFragment)

        // 9999 is not a user code: start gives the cloud only the admin with code 1234.
        keypad("9999")
        // The code is echoed hidden; the hub refuses it and stays armed.
        assertTrue(app.main.awaitText("Sent to the hub: ****"))
        // Nothing signals a refusal. A condition that turns true after 1500 ms makes awaitMain a
        // fixed wait before the status is checked as unchanged.
        val asked = System.currentTimeMillis()
        awaitMain { System.currentTimeMillis() - asked > 1500 }
        assertEquals("ARMED", app.hub.armStatus)

        // The admin code set in start disarms the hub.
        keypad("1234")
        assertTrue(awaitMain { app.hub.armStatus == "DISARMED" })
        // Arming by keypad: the code after A.
        keypad("A1234")
        assertTrue(awaitMain { app.hub.armStatus == "ARMED" })
    }

    @Test
    fun aFullyArmedHubDisarmedByKeypadShowsThePanelDisarmedAndATapOnThePanelArmsIt() {
        app.start { armStatus = "ARMED" }
        app.open(R.id.to_securityFragment)
        // The arm state shows in this frame's background drawable: red while armed, green once
        // disarmed.
        val panel = app.screen()!!.requireView().findViewById<View>(R.id.arm_disarm_frame)
        // Compares the resource id the background was created from, read through Robolectric's
        // drawable shadow.
        fun shows(background: Int) = shadowOf(panel.background).createdFromResId == background
        assertTrue(awaitMain { shows(R.drawable.arm_red_background) })

        keypad("1234")
        assertTrue(awaitMain { app.hub.armStatus == "DISARMED" && shows(R.drawable.arm_green_background) })
        // The tap comes after the keypad disarm, with no code entered.
        panel.performClick()
        assertTrue(awaitMain { app.hub.armStatus == "ARMED" })
    }

    @Test
    fun panicIsSentAfterItsCountdown() {
        app.start()
        app.open(R.id.to_securityFragment)
        // The alarm status is read only after awaitMain's wait, which has to outlast the panic
        // countdown.
        app.screen()!!.requireView().findViewById<View>(R.id.ncentral_panic_button).performClick()
        assertTrue(awaitMain { app.hub.armStatus == "ALARM" })
    }

    @Test
    fun thePerimeterArmsAfterItsCountdownWithItsDoorDetectorListed() {
        app.start {
            // The door detector is the one the perimeter screen is expected to list.
            wireless[1] = HubStandIn.Wireless("Front door", "A1B2C3", 2, 0, true, 0, 0)
            wireless[2] = HubStandIn.Wireless("Hall motion", "A1B2C4", 4, 0, true, 0, 0)
            // The hub's exit delay, in seconds.
            options[1301] = "2"
        }
        app.open(R.id.to_securityFragment)
        // As the tab's arm-home item opens it.
        app.main.runOnUiThread { app.navController.navigate(R.id.to_armPerimeter) }
        assertTrue(awaitMain { app.navController.currentDestination?.id == R.id.armPerimeterFragment })

        assertTrue(app.main.awaitText("Front door"))
        // The countdown label, read while one of the two seconds set in option 1301 remains.
        assertTrue(app.main.awaitText("Cancel (1)"))
        // Armed at home: the perimeter only.
        assertTrue(awaitMain { app.hub.armStatus == "ARMED_HOME" })
        assertTrue(app.main.awaitText("The perimeter is armed"))
    }

    @Test
    fun aSecurityRuleIsReadChangedAndReadBackThroughTheNativeEditor() {
        // The feature flag sends "Security rules" to the native editor rather than the web page.
        // The collection gives that editor one NUMBER field bound to option 1301.
        app.cloud.setAndroidFeature("isNativeProgramOptionsEnabled", true)
        app.cloud.programCollections["security_rules"] = listOf(mapOf("optionNumber" to 1301, "label" to "Exit delay", "type" to "NUMBER"))
        app.start { options[1301] = "30" }
        app.open(R.id.to_securitySettings)
        app.tap("Security rules")
        assertTrue(awaitMain { app.navController.currentDestination?.id == R.id.nativeProgramOptionsFragment })
        // The 30 set on the hub is read back into the Compose field.
        assertTrue(awaitMain { "30" in app.composeTexts() })

        app.type("Exit delay", "45")
        app.tap("Submit")
        assertTrue(awaitMain { app.hub.options[1301] == "45" })
        assertTrue(awaitMain { "The settings were saved" in app.screenTexts() })
        // After the save, ProgramOption's own read of the exit delay returns the new value as an
        // Int.
        assertEquals(45, ProgramOption.ExitDelay.get())
    }

    @Test
    fun theNumberOfZonesIsReadSetOnTheHubAndAValueOutOfRangeIsRefused() {
        app.start()
        app.open(R.id.to_securitySettings)
        assertTrue(awaitUi { "8" in app.composeTexts() })
        app.type("Number of zones", "40")
        // 40 is above the range of 1 to 32 that the message names, so it is refused before any
        // save. 12 is in range and reaches option 1375.
        assertTrue(awaitUi { "Enter a number from 1 to 32" in app.composeTexts() })
        app.type("Number of zones", "12")
        app.tap("Save")
        assertTrue(awaitUi { app.hub.options[1375] == "12" })
    }

    /**
     * The URL last loaded into the shown screen's web_view, or null while no such screen shows.
     */
    private fun loadedPage() = app.screen()?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun theEnergyTabAndTheWebSecurityRulesShowTheirPages() {
        app.start()
        app.open(R.id.to_energyFragment)
        // The page URL is the cloud URL with any trailing slash trimmed, so appending
        // "/web/energy" does not double the slash.
        assertTrue(awaitUi { loadedPage() == app.cloud.url.trimEnd('/') + "/web/energy" })
        app.open(R.id.to_securitySettings)
        app.tap("Security rules")
        // With the native-editor flag not set here, "Security rules" opens the web page instead.
        assertTrue(awaitUi { app.navController.currentDestination?.id == R.id.webViewFragment && loadedPage() == app.cloud.url.trimEnd('/') + "/web/security_rules" })
    }
}
