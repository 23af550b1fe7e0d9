package com.fenletor.android.mezzo

import android.view.View
import android.webkit.WebView
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.standin.hub.HubStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Security tab, arm perimeter and the security settings with their program options (jobs 24, 25, 27, 91-93). */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SecurityTest : SignedInHubSupport() {

    private fun keypad(keys: String) {
        val view = shown()!!.requireView()
        keys.forEach { key ->
            val id = if (key == 'A') R.id.button_a else main.resources.getIdentifier("button_$key", "id", main.packageName)
            view.findViewById<View>(id).performClick()
        }
        view.findViewById<View>(R.id.button_e).performClick()
    }

    @Test
    fun theKeypadDisarmsWithTheUsersCodeAndRefusesAWrongOne() {
        hub.armStatus = "ARMED"
        openSynced()
        open(R.id.to_securityFragment, R.id.securityFragment)

        keypad("9999")
        // The code is echoed hidden; the hub refuses it and stays armed.
        assertTrue(main.awaitText("Sent to the hub: ****"))
        val asked = System.currentTimeMillis()
        awaitMain { System.currentTimeMillis() - asked > 1500 }
        assertEquals("ARMED", hub.armStatus)

        keypad("1234")
        assertTrue(awaitMain { hub.armStatus == "DISARMED" })
        // Arming by keypad: the code after A.
        keypad("A1234")
        assertTrue(awaitMain { hub.armStatus == "ARMED" })
    }

    @Test
    fun aFullyArmedHubDisarmedByKeypadShowsThePanelDisarmedAndATapOnThePanelArmsIt() {
        hub.armStatus = "ARMED"
        openSynced()
        open(R.id.to_securityFragment, R.id.securityFragment)
        val panel = shown()!!.requireView().findViewById<View>(R.id.arm_disarm_frame)
        fun shows(background: Int) = shadowOf(panel.background).createdFromResId == background
        assertTrue(awaitMain { shows(R.drawable.arm_red_background) })

        keypad("1234")
        assertTrue(awaitMain { hub.armStatus == "DISARMED" && shows(R.drawable.arm_green_background) })
        panel.performClick()
        assertTrue(awaitMain { hub.armStatus == "ARMED" })
    }

    @Test
    fun panicIsSentAfterItsCountdown() {
        openSynced()
        open(R.id.to_securityFragment, R.id.securityFragment)
        shown()!!.requireView().findViewById<View>(R.id.ncentral_panic_button).performClick()
        assertTrue(awaitMain { hub.armStatus == "ALARM" })
    }

    @Test
    fun thePerimeterArmsAfterItsCountdownWithItsDoorDetectorListed() {
        hub.wireless[1] = HubStandIn.Wireless("Front door", "A1B2C3", 2, 0, true, 0, 0)
        hub.wireless[2] = HubStandIn.Wireless("Hall motion", "A1B2C4", 4, 0, true, 0, 0)
        // The hub's exit delay, in seconds.
        hub.options[1301] = "2"
        openSynced()
        open(R.id.to_securityFragment, R.id.securityFragment)
        // As the tab's arm-home item opens it.
        main.runOnUiThread { navController.navigate(R.id.to_armPerimeter) }
        assertTrue(awaitMain { navController.currentDestination?.id == R.id.armPerimeterFragment })

        assertTrue(main.awaitText("Front door"))
        assertTrue(main.awaitText("Cancel (1)"))
        // Armed at home: the perimeter only.
        assertTrue(awaitMain { hub.armStatus == "ARMED_HOME" })
        assertTrue(main.awaitText("The perimeter is armed"))
    }

    @Test
    fun aSecurityRuleIsReadChangedAndReadBackThroughTheNativeEditor() {
        cloud.setAndroidFeature("isNativeProgramOptionsEnabled", true)
        cloud.programCollections["security_rules"] = listOf(mapOf("optionNumber" to 1301, "label" to "Exit delay", "type" to "NUMBER"))
        hub.options[1301] = "30"
        openSynced()
        open(R.id.to_securitySettings, R.id.securityMenuFragment)
        tap("Security rules")
        assertTrue(awaitMain { navController.currentDestination?.id == R.id.nativeProgramOptionsFragment })
        assertTrue(awaitMain { "30" in composeTexts() })

        type("Exit delay", "45")
        tap("Submit")
        assertTrue(awaitMain { hub.options[1301] == "45" })
        assertTrue(awaitMain { "The settings were saved" in screenTexts() })
        assertEquals(45, ProgramOption.ExitDelay.get())
    }

    @Test
    fun theNumberOfZonesIsReadSetOnTheHubAndAValueOutOfRangeIsRefused() {
        openSynced()
        open(R.id.to_securitySettings, R.id.securityMenuFragment)
        assertTrue(awaitUi { "8" in composeTexts() })
        type("Number of zones", "40")
        assertTrue(awaitUi { "Enter a number from 1 to 32" in composeTexts() })
        type("Number of zones", "12")
        tap("Save")
        assertTrue(awaitUi { hub.options[1375] == "12" })
    }

    private fun loadedPage() = shown()?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl }

    @Test
    fun theEnergyTabAndTheWebSecurityRulesShowTheirPages() {
        giveInternet(cloud.url)
        openSynced()
        open(R.id.to_energyFragment, R.id.energyFragment)
        assertTrue(awaitUi { loadedPage() == cloud.url.trimEnd('/') + "/web/energy" })
        open(R.id.to_securitySettings, R.id.securityMenuFragment)
        tap("Security rules")
        assertTrue(awaitUi { navController.currentDestination?.id == R.id.webViewFragment && loadedPage() == cloud.url.trimEnd('/') + "/web/security_rules" })
    }
}
