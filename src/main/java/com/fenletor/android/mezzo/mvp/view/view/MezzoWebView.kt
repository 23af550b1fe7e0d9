/*
 * WebView that loads cloud web pages under a configured base URL and exposes a JavaScript bridge
 * named AndroidFunction. Pages call the bridge to get stored auth tokens, to refresh a token and
 * to get the current sphere and unit user. Each call first checks that the loaded page is on the
 * cloud origin and otherwise returns an empty JSON object. Loading progress is reported through
 * loadingCallback, which is forwarded to the web client.
 */
package com.fenletor.android.mezzo.mvp.view.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.fenletor.android.mezzo.api.model.UnitUser
import com.fenletor.android.mezzo.api.requester.requesters.AuthApiRequester
import com.fenletor.android.mezzo.configuration.getConfigurationProvider
import com.fenletor.android.mezzo.helper.ConnectionHelper
import com.fenletor.android.mezzo.model.SecureData
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.webview.MezzoWebClient

import io.reactivex.rxjava3.core.Single

import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

class MezzoWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs), ILoggable {

    private val webClient = MezzoWebClient()

    private val cloudUrl = getConfigurationProvider().getCloudConfiguration().getWebViewUrl()

    /**
     * Setting this also passes it to the web client, which reports page loading; openUrl calls it
     * directly when there is no connection.
     */
    var loadingCallback: WebViewLoadingCallback? = null
        set(value) {
            webClient.loadingCallback = value
            field = value
        }

    init {
        // This sets the webclient to this WebView
        webViewClient = webClient
        webChromeClient = WebChromeClient()
        with(settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // An alpha of 1 out of 255 makes the background almost fully transparent.
        setBackgroundColor(Color.argb(1, 0, 0, 0))
        addJavascriptInterface(JsInterface(), "AndroidFunction")
        with(CookieManager.getInstance()) {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(this@MezzoWebView, true)
        }
    }

    /**
     * Paths are relative to the cloud web root, so openUrl("settings") loads
     * "<cloudUrl>/web/settings".
     */
    fun openUrl(url: String) {
        with(ConnectionHelper) {
            if (checkConnectionStatusWithDialog(context)) {
                log("try to load: $url")
                loadUrl("$cloudUrl/web/$url")
            } else {
                loadingCallback?.noInternet()
            }
        }
    }

    private fun isCloudPage(): Boolean {
        val task = FutureTask(Callable<String?> { url })
        Handler(Looper.getMainLooper()).post(task)
        val current = task.get() ?: return false
        val page = Uri.parse(current)
        val cloud = Uri.parse(cloudUrl.toString())
        return page.scheme != null && page.host != null &&
                page.scheme.equals(cloud.scheme, ignoreCase = true) &&
                page.host.equals(cloud.host, ignoreCase = true) &&
                page.port == cloud.port
    }


    private inner class JsInterface : ILoggable {
        val sphereUser = HubManager.sphereUser
        /**
         * Captured once, when init creates the bridge; without a hub this stays null and getUser
         * returns an empty object.
         */
        val unitUser: UnitUser? = try {
            HubManager.requireHub().unitUser
        } catch (e: IllegalStateException) {
            log("INVALID STATE", e)
            null
        }

        @JavascriptInterface
        fun getToken(): String {
            if (!isCloudPage()) {
                return "{}"
            }
            // Serializes the secure data on the IO scheduler and blocks the bridge thread until
            // that finishes.
            return Single.fromCallable { SecureData.instance.toJsonObject().toString() }
                    .subscribeOn(getIoThread())
                    .blockingGet()
        }

        @JavascriptInterface
        fun getUser(): String {
            return if (sphereUser != null && unitUser != null && isCloudPage()) {
                val role = unitUser.role.spec.lowercase()
                """{"user": {"role": "$role","ids": { "sphere": ${sphereUser.userId}, "unit": ${unitUser.number}}}}"""
            } else {
                "{}"
            }
        }

        @JavascriptInterface
        fun tokenRefresh(): String {
            if (!isCloudPage()) {
                return "{}"
            }
            // Exchanges the stored refresh token for new tokens and blocks the bridge thread until
            // the request returns.
            val response = single {
                AuthApiRequester.refreshAuthToken(SecureData.instance.refreshToken!!)
            }
                    .subscribeOn(getIoThread())
                    .blockingGet()

            return """{"token": "${response.accessToken}","expiresIn": 259200,"tokenType": "Bearer","refreshToken": "${response.refreshToken}"}"""
        }
    }
}
