package com.fenletor.mezzo.sphere

/**
 * User-Agent the app sends to the Sphere API, the same value the app's Retrofit services send.
 */
const val API_HEADER_TAG = "Android"
