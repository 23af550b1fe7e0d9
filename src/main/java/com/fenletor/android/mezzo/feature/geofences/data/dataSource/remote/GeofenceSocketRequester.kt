/*
 * Runs geofence commands on the hub's endpoint. Each method wraps one endpoint call in
 * makeEndpointRequest. It passes a body that builds the response, an error handler that hands the
 * failure and a message to throwError, and a UserActivityType label. The endpoint is taken once
 * from EndpointsFactory when the requester is built and is returned by getEndpoint.
 */
package com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.api.response.BaseResponse
import com.fenletor.android.mezzo.api.response.base.BaseNotEventResponse
import com.fenletor.android.mezzo.feature.geofences.data.dataSource.remote.hubResponse.AddGeofenceResponse
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.factory.EndpointsFactory

/** The current hub's geofences, over the hub's socket protocol. */
class GeofenceSocketRequester : BaseRequester() {

    /** The hub's geofences; their addresses are not known to the hub and stay empty. */
    class GeofencesResponse(val list: List<GeofenceModel>) : BaseNotEventResponse()

    private val endpoint = EndpointsFactory.getInstance().geofenceEndpoint

    override fun getEndpoint(): Endpoint = endpoint

    fun getAllGeofences(): GeofencesResponse = makeEndpointRequest(
        body = {
            GeofencesResponse(endpoint.list.map {
                // Only number, radius, position and name come from the hub; every other field
                // keeps GeofenceModel's default.
                GeofenceModel(number = it.number, radius = it.radius, lat = it.lat, lng = it.lng, name = it.name)
            })
        },
        errorHandler = { throwError(it, "Failed to get the geofences") },
        activity = GET_GEOFENCES
    )

    /**
     * No number is sent; the response wraps the value that add returns.
     */
    fun addGeofence(geofence: GeofenceModel): AddGeofenceResponse = makeEndpointRequest(
        body = { AddGeofenceResponse(endpoint.add(geofence.name, geofence.lat, geofence.lng, geofence.radius)) },
        errorHandler = { throwError(it, "Failed to add the geofence") },
        activity = ADD_GEOFENCE
    )

    /**
     * checkNotNull throws IllegalStateException inside the body when the model has no number.
     */
    fun updateGeofence(geofence: GeofenceModel): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.update(checkNotNull(geofence.number), geofence.name, geofence.lat, geofence.lng, geofence.radius)
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to update the geofence") },
        activity = UPDATE_GEOFENCE
    )

    /**
     * The response carries no data; it is returned once remove has returned.
     */
    fun removeGeofence(number: Long): BaseResponse = makeEndpointRequest(
        body = {
            endpoint.remove(number)
            BaseNotEventResponse()
        },
        errorHandler = { throwError(it, "Failed to remove the geofence") },
        activity = REMOVE_GEOFENCE
    )

    /**
     * Labels passed as the activity of each request.
     */
    private companion object {
        val GET_GEOFENCES = UserActivityType("Get geofences")
        val ADD_GEOFENCE = UserActivityType("Add geofence")
        val UPDATE_GEOFENCE = UserActivityType("Update geofence")
        val REMOVE_GEOFENCE = UserActivityType("Remove geofence")
    }
}
