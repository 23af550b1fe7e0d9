// Stand-in for the Google Places SDK 3.x (com.google.android.libraries.places), which no registry
// serves at a version with these names: only the members the app calls. Places are found by
// android.location.Geocoder from the text the user types.
package com.google.android.libraries.places.api

import android.content.Context
import java.util.Locale

object Places {
    internal var locale: Locale = Locale.getDefault()
    internal val geocodingUrl: String get() = System.getProperty("mezzo.cloud.url", "http://127.0.0.1:8480/").let { if (it.endsWith("/")) it else "$it/" }
    private var initialized = false

    @JvmStatic
    fun isInitialized() = initialized

    @JvmStatic
    fun initialize(context: Context, apiKey: String, locale: Locale) {
        this.locale = locale
        initialized = true
    }
}
