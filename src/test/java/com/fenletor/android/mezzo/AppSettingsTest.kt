package com.fenletor.android.mezzo

import android.content.Intent
import android.view.View
import com.fenletor.android.mezzo.mvi.view.fragments.ApplicationSettingsFragmentDirections
import com.fenletor.android.mezzo.mvi.view.fragments.cameraSettings.CameraSettingsFragment
import com.fenletor.android.mezzo.mvp.view.view.TabBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Application settings: the camera app choice and about (jobs 69, 72). */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest : SignedInHubSupport() {

    @Test
    fun theCameraTabOpensTheCameraChoiceAsATabAndTheSettingsEntryWithItsBackButton() {
        openSynced()
        // With no app chosen, the Camera tab opens the choice as a tab: no back button.
        val tabBar = main.findViewById<TabBar>(R.id.tabBar)
        open(R.id.to_securityFragment, R.id.securityFragment)
        assertTrue(awaitMain { tabBar.isShown && tabBar.childCount == 6 })
        tabBar.findViewById<View>(TabBar.HomeTab.CAMERA.ordinal).performClick()
        assertTrue(awaitMain { navController.currentDestination?.id == R.id.cameraSettingsTabFragment })
        assertFalse((shown() as CameraSettingsFragment).isBackButtonAvailable)

        open(R.id.to_applicationSettings, R.id.applicationSettingsFragment)
        // As the menu's camera entry opens it.
        main.runOnUiThread { navController.navigate(ApplicationSettingsFragmentDirections.toCameraSettings(true)) }
        assertTrue(awaitMain { navController.currentDestination?.id == R.id.cameraSettingsFragment && shown() is CameraSettingsFragment })
        assertTrue((shown() as CameraSettingsFragment).isBackButtonAvailable)
    }

    @Test
    fun aboutShowsTheVersionAndOpensThePrivacyPage() {
        openSynced()
        val about = open(R.id.to_aboutApp, R.id.aboutAppFragment).requireView()
        assertTrue(BuildConfig.VERSION_NAME in about.shownTexts())
        about.findViewById<View>(R.id.privacy_policy_item).performClick()
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(main.getString(R.string.privacy_policy_url), browser.dataString)
    }

}
