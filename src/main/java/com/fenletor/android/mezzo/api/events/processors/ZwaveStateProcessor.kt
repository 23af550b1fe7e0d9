package com.fenletor.android.mezzo.api.events.processors

import com.fenletor.android.mezzo.api.events.EventProcessor
import com.fenletor.android.mezzo.api.response.ZwaveStateListResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.model.devices.ZWaveSubDevice

/**
 * Stores the states the hub reports in the current hub's Z-Wave devices and their sub-devices,
 * each found by its number; a state the app has no row for is skipped.
 */
class ZwaveStateProcessor : EventProcessor<ZwaveStateListResponse> {

    override fun process(event: ZwaveStateListResponse) {
        event.states.forEach { patch ->
            val device = ZWaveDevice.byNumberAndCurrentMezzo(patch.deviceNumber, MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)
                ?: return@forEach
            if (patch.subDeviceNumber == null) {
                device.value = patch.state
                device.isProgress = false
                device.updateDb()
            } else {
                device.loadSubDevices()
                device.subDevices?.firstOrNull { it.subDeviceNumber == patch.subDeviceNumber }?.let { sub: ZWaveSubDevice ->
                    sub.value = patch.state
                    sub.isProgress = false
                    sub.updateDb()
                }
            }
        }
    }
}
