/*
 * Gson request body for reporting a store purchase with snake_case keys; kind defaults to
 * "google_play", so callers pass only the product and token.
 */
package com.fenletor.android.mezzo.api.request

import com.google.gson.annotations.SerializedName

internal class PostStorePurchasesRequest (
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("purchase_token")
    val purchaseToken: String,
    @SerializedName("kind") val kind: String = GOOGLE_PLAY_30_DAYS_PREMIUM_KIND,
) {
    companion object {
        private const val GOOGLE_PLAY_30_DAYS_PREMIUM_KIND = "google_play"
    }
}
