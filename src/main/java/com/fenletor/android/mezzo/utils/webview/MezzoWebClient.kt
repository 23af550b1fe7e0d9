package com.fenletor.android.mezzo.utils.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenletor.android.mezzo.mvp.view.view.WebViewLoadingCallback
import com.fenletor.android.mezzo.utils.ILoggable

class MezzoWebClient : WebViewClient(), ILoggable {
    /**
     * Cleared by the first onPageStarted, so onPageFirstLoadStarted fires once per client, never
     * on later navigations.
     */
    private var isFirstLoad = true

    var loadingCallback: WebViewLoadingCallback? = null

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (isFirstLoad) {
            loadingCallback?.onPageFirstLoadStarted()
            isFirstLoad = false
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        log("page finished: $url")
        // Fires for every finished page, not only the first.
        loadingCallback?.onPageFinished()
    }
}
