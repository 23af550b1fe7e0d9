package com.fenletor.android.mezzo.api.events.processors

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.api.events.processors.wrappers.ZWaveActionWrapper
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.utils.HubManager

/**
 * Stores one Z-Wave device as its response code says: 11 included (or replaced, with its new
 * description), 12 edited, 13 removed or excluded, 14 replaced (its old sub-devices and data go).
 */
class ZwaveDeviceProcessor : EventProcessor<ZwaveDeviceResponse> {

    private val wrapper = ZWaveActionWrapper()

    override fun process(event: ZwaveDeviceResponse) {
        val device = event.device
        val action = when (event.getCode()) {
            13 -> DBAction.DELETE
            14 -> DBAction.REPLACE
            else -> if (device.id == null) DBAction.ADD else DBAction.UPDATE
        }
        if (device.mezzoId == null) device.mezzoId = HubManager.requireHub().id
        wrapper.before(device, action, EventProcessing)
        when (action) {
            DBAction.DELETE -> device.delete()
            DBAction.REPLACE -> Unit
            else -> device.updateDb()
        }
        wrapper.after(device, action, EventProcessing)
    }
}
