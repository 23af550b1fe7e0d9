/*
 * Calls the cloud's geofence REST service. Each method builds a service call with the current
 * access token and passes it, with a UserActivityType label, to makeRequest.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.geofence.PutGeofenceJsonRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.CloudServices
import com.fenletor.android.mezzo.api.requester.service.GeofenceApi
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.GeofenceJsonResponse
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel

/** The cloud's copy of the geofences, and the trigger of their scenes on entry and exit. */
class GeofencesApi : BaseRestApiRequester<GeofenceApi>() {

    override val cloudUrl: String get() = configurationProvider.getCloudUrl()
    /**
     * Both getters recompute on every access, so each call builds its service for the cloud URL
     * current at that time.
     */
    override val service: GeofenceApi get() = CloudServices(GeofenceApi::class.java).get(cloudUrl)

    /**
     * One PUT keyed by number covers both create and update. A model without a number throws
     * IllegalStateException before any request is made.
     */
    fun createOrUpdateGeofence(geofence: GeofenceModel): GeofenceJsonResponse = makeRequest(
        service.putGeofence(
            getAccessToken(),
            PutGeofenceJsonRequest(checkNotNull(geofence.number), geofence.name, geofence.lat, geofence.lng, geofence.radius)
        ),
        PUT_GEOFENCE
    )

    /**
     * The token is read when the call is built.
     */
    fun removeGeofence(number: Long): BaseJsonResponse =
        makeRequest(service.deleteGeofence(getAccessToken(), number), DELETE_GEOFENCE)

    /** Tells the cloud the user entered or left the geofence, so it runs the hub's scenes for it. */
    fun triggerGeoScene(isEnter: Boolean, number: Long): BaseJsonResponse = makeRequest(
        if (isEnter) service.postEnterGeofenceToSphere(getAccessToken(), number)
        else service.postExitGeofenceToSphere(getAccessToken(), number),
        TRIGGER_GEOFENCE
    )

    /**
     * Labels passed with each request.
     */
    private companion object {
        val PUT_GEOFENCE = UserActivityType("Put geofence on the cloud")
        val DELETE_GEOFENCE = UserActivityType("Delete geofence on the cloud")
        val TRIGGER_GEOFENCE = UserActivityType("Trigger geofence on the cloud")
    }
}
