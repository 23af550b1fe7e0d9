/*
 * Retrofit declaration of two endpoints: a PUT that adds unit devices to premium grants and a POST
 * of store purchases. Both send a fixed Android User-Agent and the token in an Access-Token
 * header. Each returns an unexecuted Call of BaseJsonResponse.
 */
package com.fenletor.android.mezzo.api.requester.service

import com.fenletor.android.mezzo.api.request.PostStorePurchasesRequest
import com.fenletor.android.mezzo.api.request.PutPremiumGrantsUnitDevicesRequest
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT

internal interface PremiumGrantsApi {

    @Headers("User-Agent: Android")
    @PUT(BASE_PATH + "/unit_devices")
    fun putUnitDevices(
        @Header("Access-Token") accessToken: String,
        @Body request: PutPremiumGrantsUnitDevicesRequest,
    ): Call<BaseJsonResponse>

    @Headers("User-Agent: Android")
    @POST(STORE_PURCHASES_PATH)
    fun postStorePurchases(
        @Header("Access-Token") accessToken: String,
        @Body request: PostStorePurchasesRequest,
    ): Call<BaseJsonResponse>

    companion object {
        // These paths have no leading slash, so Retrofit resolves them relative to the base URL's
        // path.
        const val BASE_PATH = "api/v6/premium_grants"
        const val STORE_PURCHASES_PATH = "api/v6/store_purchases"
    }
}
