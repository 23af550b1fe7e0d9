/*
 * Declares the Retrofit HTTP calls for geofences under api/v4: saving one, deleting one, and
 * reporting that the device entered or left one. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. The access token goes in the Access-Token header.
 */
package com.fenletor.android.mezzo.api.requester.service

import com.fenletor.android.mezzo.api.request.geofence.PutGeofenceJsonRequest
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.GeofenceJsonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GeofenceApi {

    companion object {
        private const val BASE_PATH = "api/v4"
        private const val GEOFENCE = "geofences"
        private const val TRIGGER_GEOFENCE = "trigger_geofence"
    }

    @PUT("$BASE_PATH/$GEOFENCE")
    fun putGeofence(@Header("Access-Token") accessToken: String?,
                    @Body putGeofenceRequest: PutGeofenceJsonRequest): Call<GeofenceJsonResponse>

    /**
     * When a Kotlin caller omits type, the default is filled in before Retrofit builds the
     * request, giving for example DELETE api/v4/geofences/42?type=number.
     */
    @DELETE("$BASE_PATH/$GEOFENCE/{id}")
    fun deleteGeofence(@Header("Access-Token") accessToken: String?,
                       @Path("id") number: Long,
                       @Query("type") type: String = "number"): Call<BaseJsonResponse>

    /**
     * Enter and exit reports send no body; the geofence number goes in the query, as in PATCH
     * api/v4/trigger_geofence/entered?number=7.
     */
    @Headers("User-Agent: Android")
    @PATCH("$BASE_PATH/$TRIGGER_GEOFENCE/entered")
    fun postEnterGeofenceToSphere(
        @Header("Access-Token") accessToken: String?,
        @Query("number") number: Long
    ): Call<BaseJsonResponse>

    @Headers("User-Agent: Android")
    @PATCH("$BASE_PATH/$TRIGGER_GEOFENCE/exited")
    fun postExitGeofenceToSphere(
        @Header("Access-Token") accessToken: String?,
        @Query("number") number: Long
    ): Call<BaseJsonResponse>
}
