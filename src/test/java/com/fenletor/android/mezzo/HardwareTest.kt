package com.fenletor.android.mezzo

import android.view.View
import com.fenletor.standin.hub.HubStandIn
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner

/** Hub hardware settings: the menu, the cloud activity log and TWR health (jobs 73, 81, 82). */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class HardwareTest : SignedInHubSupport() {

    private fun openItem(item: Int, destination: Int) {
        open(R.id.to_hardwareSettings, R.id.hardwareSettingsFragment).requireView().findViewById<View>(item).performClick()
        assertTrue(awaitMain { navController.currentDestination?.id == destination && shown()?.view != null })
    }

    @Test
    fun theMenuOpensTheCloudActivityLogWithTheRequestsMade() {
        openSynced()
        openItem(R.id.cloud_activity_item, R.id.userCloudActivityFragment)
        assertTrue(screenTexts().toString(), awaitMain { screenTexts().any { it.endsWith(": done") } })
    }

    @Test
    fun twrHealthListsTheHubsDetectors() {
        hub.wireless[1] = HubStandIn.Wireless("Front door", "A1B2C3", 2, 0, true, 0, 0)
        openSynced()
        openItem(R.id.twr_device_health_item, R.id.twrDevicesHealthFragment)
        assertTrue(screenTexts().toString(), awaitMain { "Front door" in screenTexts() })
    }

}
