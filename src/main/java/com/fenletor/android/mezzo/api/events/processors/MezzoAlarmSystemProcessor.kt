package com.fenletor.android.mezzo.api.events.processors

import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.response.MezzoAlarmSystemResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice

/** Stores whether a Z-Wave device is now in the hub's alarm system, and as which option. */
class MezzoAlarmSystemProcessor : EventProcessor<MezzoAlarmSystemResponse> {

    override fun process(event: MezzoAlarmSystemResponse) {
        val device = DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, event.deviceId, ZWaveDevice::class.java) ?: return
        device.alarmSystemData = device.alarmSystemData.copy(isAdded = event.isRegistered, option = event.option)
        device.updateDb()
    }
}
