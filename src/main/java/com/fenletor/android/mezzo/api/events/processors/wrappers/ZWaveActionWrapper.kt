/*
 * Keeps Z-Wave devices, their sub devices and their additional data consistent around database
 * writes. The first lambda passed to init fills in stub names through ZwaveProcessor on ADD and
 * UPDATE, and does the same for sub devices when the device is multichannel. The second lambda
 * rebuilds or removes the sub-device rows of multichannel devices. On DELETE of any device it also
 * asks the server to release that device on the IO scheduler and logs the result.
 */
package com.fenletor.android.mezzo.api.events.processors.wrappers

import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.events.processors.ZwaveProcessor
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.single
import io.reactivex.rxjava3.kotlin.subscribeBy

class ZWaveActionWrapper : DBActionWrapper<ZWaveDevice>(), ILoggable {

    private val requester: ZwaveApiRequester = ZwaveApiRequester()

    init {
        init({ device, action, dbEvent ->
            when (action) {
                DBAction.ADD, DBAction.UPDATE -> {
                    ZwaveProcessor.stubName(device)
                    if (device.isMultichannel) {
                        device.subDevices?.forEach {
                            ZwaveProcessor.stubName(it)
                        }
                    }
                }
                else -> {}
            }
        }, { device, action, dbEvent ->
            if (device.isMultichannel) {
                processMultichannelDevice(device, action, dbEvent)
            }
            when(action){
                DBAction.DELETE -> {
                    removeZWaveDeviceFromSphere(device)
                }
                else -> {}
            }
        })
    }

    private fun removeZWaveDeviceFromSphere(device: ZWaveDevice){
        single<BaseJsonResponse> { requester.releaseZWaveDevice(device.deviceNumber) }
            .subscribeOn(ioThread)
            .subscribeBy(
                onError = {
            log("failed to delete device from sphere", it)
        }, onSuccess = {
            log("Z-Wave was deleted from sphere: ${device.deviceNumber}")
        })
    }

    private fun processMultichannelDevice(device: ZWaveDevice, action: DBAction, dbEvent: EventProcessing) {
        when (action) {
            DBAction.ADD -> {
                addDevices(device)
            }
            DBAction.UPDATE -> {
                val subDevices = device.subDevices
                // The incoming list is held aside while loadSubDevices fills device.subDevices
                // with the stored ones, so the two lists can be compared before the incoming list
                // is put back.
                device.loadSubDevices()
                val toSave = device.subDevices
                device.subDevices = subDevices
                // carry the hidden flag and position over from the stored sub devices
                subDevices?.forEach {
                    // Clearing _id detaches each incoming sub device from any old row id, because
                    // the old rows are deleted below.
                    it._id = null
                    // Sub devices are matched by subDeviceNumber. If stored sub device 2 is hidden
                    // at position 5, incoming sub device 2 becomes hidden at position 5. Unmatched
                    // sub devices keep their own values.
                    toSave?.firstOrNull { saved -> saved.subDeviceNumber == it.subDeviceNumber }?.apply {
                        it.isHidden = isHidden
                        it.position = position
                    }
                }
                // The copy above must run before this delete, which drops every stored sub device
                // of the parent before the merged list is written.
                removeSubDevices(device.id!!, dbEvent)
                addDevices(device)
            }
            // Unlike the other wrappers, this one accepts REPLACE. For a multichannel device,
            // REPLACE clears both its sub devices and its additional data.
            DBAction.DELETE, DBAction.REPLACE -> {
                removeSubDevices(device.id!!, dbEvent)
                removeAdditionalData(device.id!!, dbEvent)
            }
        }
    }

    private fun addDevices(device: ZWaveDevice) {
        device.subDevices?.forEach {
            // Each sub device is linked to the parent's row id and to the current hub, then
            // written one at a time.
            it.parentDeviceId = device.id!!
            it.mezzoId = HubManager.requireHub().id!!
            it.updateDb()
        }
    }

    private fun removeSubDevices(deviceModelId: Long, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_ZW_SUB_DEVICES,
                "parent_device_id = ?",
                deviceModelId.toString())
    }

    private fun removeAdditionalData(deviceModelId: Long, dbEvent: EventProcessing) {
        dbEvent.providerCompartment.delete(MezzoContentProvider.CONTENT_URI_ZW_ADDITIONAL,
                "deviceId = ?",
                deviceModelId.toString())
    }

}
