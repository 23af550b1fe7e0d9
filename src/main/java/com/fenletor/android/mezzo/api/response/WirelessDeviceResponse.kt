package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.response.base.BasePatchResponse
import com.fenletor.android.mezzo.model.devices.WirelessDevice

/** A wireless device the hub learned (31), with what the hub registered for it. */
class WirelessDeviceResponse(model: WirelessDevice, patch: Patch) :
    BasePatchResponse<WirelessDevice, WirelessDeviceResponse.Patch>(31, model, patch) {

    data class Patch(val type: Int, val isDetector: Boolean, val option: Int)
}
