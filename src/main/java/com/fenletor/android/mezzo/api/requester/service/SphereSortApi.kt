/*
 * Declares Retrofit calls that read and save the user's order of devices and scenes, all on the
 * single path api/v4/sphere_sort. The two GET methods differ only in the default value of the
 * model query, which selects which ordering comes back and into which response type it is parsed.
 * Every call sends a fixed Android User-Agent.
 */
package com.fenletor.android.mezzo.api.requester.service

import com.fenletor.android.mezzo.api.request.SortedEntitiesOrderRequest
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.OrderedDevicesJsonResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.OrderedScenesJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

interface SphereSortApi {

    companion object {
        const val BASE_PATH = "api/v4/sphere_sort"
    }

    /**
     * With the default, this requests GET api/v4/sphere_sort?model=devices; passing another model
     * still parses the reply as a device order.
     */
    @Headers("User-Agent: Android")
    @GET(BASE_PATH)
    fun getDevicesOrder(@Header("Access-Token") authorization: String?,
                        @Query("model") model: String = "devices"): Call<OrderedDevicesJsonResponse>

    @Headers("User-Agent: Android")
    @GET(BASE_PATH)
    fun getScenesOrder(@Header("Access-Token") authorization: String?,
                       @Query("model") model: String = "scenes"): Call<OrderedScenesJsonResponse>

    /**
     * Sends the new order as a JSON body with a PUT to the same path the reads use.
     */
    @Headers("User-Agent: Android")
    @PUT(BASE_PATH)
    fun updateOrder(@Header("Access-Token") authorization: String?,
                    @Body request: SortedEntitiesOrderRequest): Call<BaseJsonResponse>
}
