package com.fenletor.android.mezzo.api.requester.requesters.interfaces;

import com.fenletor.android.mezzo.api.request.PostUnitDeviceRequest;
import com.fenletor.android.mezzo.api.request.UpdateUnitDeviceRequest;
import com.fenletor.android.mezzo.api.response.UnitDevicesListResponse;
import com.fenletor.android.mezzo.api.response.json.AdminExistsJsonResponse;
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse;
import com.fenletor.android.mezzo.api.response.json.UnitDeviceJsonResponse;
import com.fenletor.android.mezzo.api.response.json.UnitDevicesOverviewJsonResponse;
import com.fenletor.android.mezzo.api.response.json.UnitHealthResponse;

/**
 * The user's hubs on the cloud. Declared in Java so that the lists can be read as properties too.
 */
public interface IUnitDeviceApiRequester {

    UnitDevicesListResponse getUnitDevicesList();

    /** The hubs on which the user has no account yet (their set-up is unfinished). */
    UnitDevicesListResponse getUnitDeviceWithoutUnitUserList();

    UnitDevicesOverviewJsonResponse getUnitDevicesOverview();

    UnitDeviceJsonResponse updateUnitDevice(UpdateUnitDeviceRequest request);

    UnitDeviceJsonResponse postUnitDeviceInfo(PostUnitDeviceRequest request);

    /** Whether the hub already has an admin, and how far its admin's wizard got. */
    AdminExistsJsonResponse getWizardStatus(String serialNumber);

    BaseJsonResponse deleteWizard(String serialNumber);

    /** The current hub's health as the cloud sees it. */
    UnitHealthResponse getHealth();

    /** Tells the cloud that the current hub's data changed, so that every app of the hub syncs it again. */
    BaseJsonResponse sentFullSyncIsRequiredRequest();
}
