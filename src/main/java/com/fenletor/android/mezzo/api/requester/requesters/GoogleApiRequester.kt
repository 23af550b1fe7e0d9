/*
 * Calls Google's geocoding and time-zone JSON services without the access token or User-Agent
 * header that the other requesters send. Geocoding results are mapped to UserAddress values inside
 * a GeocodeResponseModel. The time-zone answer is folded into one java.time ZoneOffset. The client
 * comes from a CloudServices cache with withAuth set to false and is rebuilt when the cloud URL
 * changes.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IGoogleApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.GeocodeResponseModel
import com.fenletor.android.mezzo.api.response.json.GoogleTimeZoneResponse
import com.fenletor.android.mezzo.model.utils.UserAddress
import java.time.ZoneOffset
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Google's geocoding and time-zone web services, at the address of the cloud's endpoint list (the
 * stand-in answers them in runs and tests).
 */
object GoogleApiRequester : BaseRestApiRequester<GoogleApiRequester.GoogleService>(), IGoogleApiRequester {

    private val services = CloudServices(GoogleService::class.java, withAuth = false)

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    override val service: GoogleService get() = services.get(cloudUrl)

    /**
     * Coordinates are sent as one latlng string such as 52.5,13.4; address stays null and is
     * therefore left out of the query.
     */
    override fun getLocationByLatLng(latitude: Double, longitude: Double): GeocodeResponseModel =
        geocode(service.geocode(latlng = "$latitude,$longitude"))

    override fun getLocationByAddress(address: String): GeocodeResponseModel = geocode(service.geocode(address = address))

    override fun getTimeZoneByLatLng(lat: Double, lng: Double): ZoneOffset {
        // The timestamp is in seconds since the epoch, so milliseconds are divided by 1000. The
        // answer's offsets are then summed: for example, a rawOffset of 3600 plus a dstOffset of
        // 3600 gives ZoneOffset +02:00.
        val zone = makeRequest(service.timeZone("$lat,$lng", System.currentTimeMillis() / 1000), UserActivityType.GOOGLE_API)
        // ZoneOffset.ofTotalSeconds throws DateTimeException for sums outside plus or minus 18
        // hours.
        return ZoneOffset.ofTotalSeconds(zone.rawOffset + zone.dstOffset)
    }

    private fun geocode(call: Call<GeocodeJson>) = GeocodeResponseModel(
        makeRequest(call, UserActivityType.GOOGLE_API).results.map {
            UserAddress(it.formattedAddress, it.geometry.location.lat, it.geometry.location.lng)
        }
    )

    class GeocodeJson(val results: List<Result> = emptyList()) : BaseJsonResponse() {
        class Result(val formattedAddress: String?, val geometry: Geometry)
        class Geometry(val location: Location)
        class Location(val lat: Double, val lng: Double)
    }

    interface GoogleService {
        @GET("maps/api/geocode/json")
        fun geocode(@Query("latlng") latlng: String? = null, @Query("address") address: String? = null): Call<GeocodeJson>

        @GET("maps/api/timezone/json")
        fun timeZone(@Query("location") location: String, @Query("timestamp") timestamp: Long): Call<GoogleTimeZoneResponse>
    }
}
