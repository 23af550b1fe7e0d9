/*
 * Reads and writes the cloud's stored order of devices and scenes through the SphereSortApi
 * service. Each call sends the access token and goes through makeRequest. The two getters unwrap
 * the entities list of the reply into their own response types. updateSortOrder maps the app's
 * sorted devices into one request and hands it to updateEntitiesSortOrder, which is the only
 * method that takes its activity type from the caller.
 */
package com.fenletor.android.mezzo.api.requester.requesters

import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.request.SortedEntitiesOrderRequest
import com.fenletor.android.mezzo.api.request.SortedEntityOrderRequest
import com.fenletor.android.mezzo.api.requester.base.BaseRestApiRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.ISphereSortApiRequester
import com.fenletor.android.mezzo.api.requester.service.SphereSortApi
import com.fenletor.android.mezzo.api.response.DevicesOrderResponse
import com.fenletor.android.mezzo.api.response.ScenesOrderListResponse
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.entitiesOrder.SphereSortedEntityType
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice

class SphereSortApiRequester : BaseRestApiRequester<SphereSortApi>(), ISphereSortApiRequester {

    /**
     * Read once when the requester is built, so the service below stays bound to the cloud URL of
     * that moment.
     */
    override val cloudUrl: String = configurationProvider.getCloudUrl()
    override val service: SphereSortApi = CloudServices(SphereSortApi::class.java).get(cloudUrl)

    override fun getDevicesSortOrder(): DevicesOrderResponse =
        DevicesOrderResponse(makeRequest(service.getDevicesOrder(getAccessToken()), UserActivityType.SPHERE_SORT_ORDER).entities)

    override fun getScenesSortOrder(): ScenesOrderListResponse =
        ScenesOrderListResponse(makeRequest(service.getScenesOrder(getAccessToken()), UserActivityType.SPHERE_SORT_ORDER).entities)

    /** Sends the devices in the order of the list, each at its own position. */
    override fun updateSortOrder(devices: List<SortedDevice>): BaseJsonResponse =
        updateEntitiesSortOrder(SortedEntitiesOrderRequest("devices", devices.map {
            SortedEntityOrderRequest(
                it.number, SphereSortedEntityType.valueOf(it.type.name).spec, it.position,
                parentNumber = it.hubNumber?.toString(),
                isKey = it.isCameraDetector,
            )
        }), UserActivityType.SPHERE_SORT_ORDER)

    override fun updateEntitiesSortOrder(request: SortedEntitiesOrderRequest, activity: UserActivityType): BaseJsonResponse =
        makeRequest(service.updateOrder(getAccessToken(), request), activity)
}
