/*
 * Declares the cloud device and scene order calls that SphereSortApiRequester implements: two
 * reads and two writes, each returning the parsed cloud reply.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces;

import com.fenletor.android.mezzo.api.UserActivityType;
import com.fenletor.android.mezzo.api.request.SortedEntitiesOrderRequest;
import com.fenletor.android.mezzo.api.response.DevicesOrderResponse;
import com.fenletor.android.mezzo.api.response.ScenesOrderListResponse;
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse;
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice;

import java.util.List;

/** The user's order of the current hub's devices and scenes, kept on the cloud. */
public interface ISphereSortApiRequester {

    DevicesOrderResponse getDevicesSortOrder();

    ScenesOrderListResponse getScenesSortOrder();

    BaseJsonResponse updateSortOrder(List<SortedDevice> devices);

    /**
     * Unlike updateSortOrder, here the caller supplies the activity type passed along with the
     * request.
     */
    BaseJsonResponse updateEntitiesSortOrder(SortedEntitiesOrderRequest request, UserActivityType activity);
}
