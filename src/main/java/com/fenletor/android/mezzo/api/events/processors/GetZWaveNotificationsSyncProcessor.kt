/*
 * Adds the last reported notification event to each Z-Wave device of the current hub. Reported
 * entries are keyed by number, and each stored device is matched through its deviceNumber; a match
 * with a non-null lastEvent appends that event to the device's notificationEvents and saves the
 * device.
 */
package com.fenletor.android.mezzo.api.events.processors

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.processors.base.BaseProcessor
import com.fenletor.android.mezzo.api.response.GetZWaveNotificationsResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice

class GetZWaveNotificationsSyncProcessor : BaseProcessor<GetZWaveNotificationsResponse>() {

    override fun processEvent(event: GetZWaveNotificationsResponse, processing: EventProcessing) {
        val lstZWave = event.response.zwaveDevices

        val zwaveDevices = ZWaveDevice.getAllByCurrentMezzo(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, ZWaveDevice::class.java)

        // Only the first entry for each number is kept. Example: two entries for number 3 leave
        // just the earlier one.
        val lastLstEvents = lstZWave.groupBy { it.number.toLong() }.mapValues { it.value.firstOrNull() }

        // Devices with no matching entry, or whose entry has no lastEvent, are not written.
        zwaveDevices!!.forEach { device ->
            lastLstEvents.get(device.deviceNumber)?.lastEvent?.let { lastEvent ->
                device.notificationEvents = device.notificationEvents?.toMutableList()?.apply { add(lastEvent) } ?: listOf(lastEvent)
                device.updateDb()
            }
        }
    }
}
