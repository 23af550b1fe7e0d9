package com.fenletor.android.mezzo.api.requester.icons;

import com.fenletor.android.mezzo.api.response.GetDevicesIconsResponse;

/** The icons the user chose for the current hub's devices, kept on the cloud. */
public interface IDevicesIconsApiRequester {
    GetDevicesIconsResponse getIcons();
}
