package com.fenletor.android.mezzo.api.requester.requesters.interfaces;

import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse;

/** The cloud's records of the current hub's Z-Wave devices. */
public interface IZWaveApiRequester {

    GetZWaveNotificationsResponse getZWaveNotifications();

    default GetZWaveNotificationsResponse getNotifications() {
        return getZWaveNotifications();
    }
}
