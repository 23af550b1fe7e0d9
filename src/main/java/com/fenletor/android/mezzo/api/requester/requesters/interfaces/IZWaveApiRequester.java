/*
 * Declares the cloud calls for the current hub's Z-Wave device records. They read notifications,
 * update a device's record, icon, info and security option, and read or set a device's colours.
 * One Completable chains the records for a newly added device. Every call except that Completable
 * returns its parsed JSON response directly.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces;

import com.fenletor.android.mezzo.api.model.ZWaveColors;
import com.fenletor.android.mezzo.api.request.zwave.ZWaveInfoSphereRequest;
import com.fenletor.android.mezzo.api.request.zwave.ZWaveSecurityOptionSphereRequest;
import com.fenletor.android.mezzo.api.request.zwave.ZWaveUpdateRequest;
import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse;
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse;
import com.fenletor.android.mezzo.api.response.json.GetZWaveColorsJsonResponse;
import com.fenletor.android.mezzo.model.devices.ZWaveDevice;
import io.reactivex.rxjava3.core.Completable;

/** The cloud's records of the current hub's Z-Wave devices. */
public interface IZWaveApiRequester {

    GetZWaveNotificationsResponse getZWaveNotifications();

    /**
     * A second name for getZWaveNotifications that delegates straight to it, so an implementer
     * supplies only that one method.
     */
    default GetZWaveNotificationsResponse getNotifications() {
        return getZWaveNotifications();
    }

    BaseJsonResponse updateDevice(ZWaveUpdateRequest request);

    /**
     * Device number and icon code are plain ints here, while the colour calls take the device
     * number as a long.
     */
    BaseJsonResponse updateDeviceIcon(int deviceNumber, int iconCode);

    BaseJsonResponse updateDeviceInfo(ZWaveInfoSphereRequest request);

    BaseJsonResponse updateDeviceSecurityOption(ZWaveSecurityOptionSphereRequest request);

    /** Records a device just added to the hub: the device, then its info, capabilities, alarm role and icon. */
    Completable getFullAddDeviceCompletable(ZWaveDevice device);

    GetZWaveColorsJsonResponse getZWaveColors(long deviceNumber);

    BaseJsonResponse setZWaveColors(long deviceNumber, ZWaveColors colors);
}
