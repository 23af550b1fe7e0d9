package com.fenletor.android.mezzo.mvp.view.view

/** What a web view tells its screen while loading: first start, finish, or no connection. */
interface WebViewLoadingCallback {
    fun onPageFirstLoadStarted()

    fun onPageFinished()

    fun noInternet()
}
