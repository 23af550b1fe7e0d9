package com.fenletor.android.mezzo

import android.webkit.WebView
import androidx.core.os.bundleOf
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.mvi.view.fragments.home.HomeScreenFragmentDirections
import com.fenletor.android.mezzo.mvp.view.activity.UrlTypes
import com.fenletor.android.mezzo.mvp.view.fragment.BaseWebViewTabFragment
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's web pages (MezzoWebView), served by the cloud to the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = SignedInHub()

    @Before
    fun start() {
        app.start()
    }

    @After
    fun stop() = app.stop()

    @Test
    fun aWebTabShowsItsPageToTheSignedInUserOnly() {
        // As the home screen's event history opens it.
        app.navHost.navController.navigate(HomeScreenFragmentDirections.toEventsFragment().actionId, bundleOf(
            BaseWebViewTabFragment.PAGE_TO_OPEN_KEY to UrlTypes.EVENTS.url, BaseWebViewTabFragment.PAGE_NAME_KEY to R.string.my_events_title,
            BaseWebViewTabFragment.PAGE_BACK_BUTTON_KEY to true,
        ))
        val web = { (app.navHost.childFragmentManager.primaryNavigationFragment as? BaseWebViewTabFragment)?.view?.findViewById<WebView>(R.id.web_view) }
        assertTrue(awaitMain { web()?.let { shadowOf(it).lastLoadedUrl } != null })
        val url = shadowOf(web()!!).lastLoadedUrl
        assertEquals(app.cloud.url.trimEnd('/') + "/web/events", url)

        // The page as the web view gets it: signed in with the token its script takes from the app.
        fun page(token: String?) = OkHttpClient().newCall(Request.Builder().url(url).apply { token?.let { header("Authorization", "Bearer $it") } }.build()).execute()
        assertTrue(page(SecureData.instance.accessToken).body!!.string().contains("<h1>Events</h1>"))
        assertEquals(401, page(null).code)
    }
}
