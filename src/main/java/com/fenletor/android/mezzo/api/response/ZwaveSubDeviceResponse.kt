/*
 * Describes a patch to a Z-Wave sub-device, holding its parent id, sub-device id, name and icon,
 * and passes it with the model to BasePatchResponse.
 */
package com.fenletor.android.mezzo.api.response

import com.fenletor.android.mezzo.api.response.base.BasePatchResponse
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice

class ZwaveSubDeviceResponse(code: Int, model: ZWaveSubDevice, patch: Patch) : BasePatchResponse<ZWaveSubDevice, ZwaveSubDeviceResponse.Patch>(code, model, patch) {

    data class Patch(
            val parentId: Long,
            val subDeviceId: Long,
            val name: String,
            val icon: Int)

    /**
     * Code 64 is the only code listed as acceptable for this response.
     */
    override fun getAcceptableCodes(): ArrayList<Int> = arrayListOf(64)
}
