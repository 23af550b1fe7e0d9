/*
 * Asks the wireless socket requester for a device's signal reading and returns only its level
 * field.
 */
package com.fenletor.android.mezzo.mvp.model.diagnostic.api

import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.model.devices.WirelessDevice

class WirelessDeviceApi(private val requester: IWirelessSocketRequester) : IDeviceDiagnosticApi {
    override fun getSignalLevel(device: WirelessDevice): Int = requester.getSignalLevel(device).level
}
