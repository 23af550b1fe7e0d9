package com.fenletor.android.mezzo

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Application settings: about (job 72). */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest : SignedInHubSupport() {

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
