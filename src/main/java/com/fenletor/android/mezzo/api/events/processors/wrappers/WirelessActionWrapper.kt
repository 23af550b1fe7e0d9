/*
 * Reacts to writes of WirelessDevice rows. The first lambda passed to init gives a device that is
 * added without a name a default one built from its number. The second lambda pushes the device's
 * info to the server after ADD or UPDATE, releases it after DELETE and rejects REPLACE. Server
 * calls run as RxJava Singles on the computation scheduler, and their outcome is only logged, so a
 * failed call leaves the local change in place.
 */
package com.fenletor.android.mezzo.api.events.processors.wrappers

import android.text.TextUtils
import com.fenletor.android.mezzo.api.events.processors.util.DBAction
import com.fenletor.android.mezzo.api.request.WirelessDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.WirelessDeviceApiRequester
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse
import com.fenletor.android.mezzo.api.response.json.WirelessDeviceJsonResponse
import com.fenletor.android.mezzo.model.devices.WirelessDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.computationThread
import com.fenletor.android.mezzo.utils.single
import io.reactivex.rxjava3.kotlin.subscribeBy

class WirelessActionWrapper : DBActionWrapper<WirelessDevice>(), ILoggable {


    init {
        init({ device, action, event ->
            if (action == DBAction.ADD) {
                if (TextUtils.isEmpty(device.name)) {
                    // For example, a device numbered 7 becomes WirelessDevice_7. TextUtils.isEmpty
                    // treats a null name as empty too.
                    device.name = "WirelessDevice_${device.number}"
                }
            }
        }, { device, action, event ->
            when (action) {
                DBAction.ADD -> {
                    updateTwrDeviceInfo(device)
                }
                DBAction.UPDATE -> {
                    updateTwrDeviceInfo(device)
                }
                DBAction.DELETE -> {
                    releaseTwrDevice(device)
                }
                DBAction.REPLACE -> throw IllegalArgumentException("Received unsupported action $action")
            }
        })
    }

    private fun releaseTwrDevice(device: WirelessDevice) {
        // The Disposable returned by subscribeBy is not kept, so the request runs to completion
        // without being tied to any lifecycle.
        single<BaseJsonResponse> { WirelessDeviceApiRequester.releaseWirelessDevice((device.number)) }.subscribeOn(computationThread).subscribeBy(
            onError = {
                log("Can't release twr device", it)
            },
            onSuccess = {
                log("Twr was released ${device.number}")
            }
        )
    }

    private fun updateTwrDeviceInfo(device: WirelessDevice) {
        single<WirelessDeviceJsonResponse> { WirelessDeviceApiRequester.updateWirelessDeviceInfo(WirelessDeviceRequest(device)) }.subscribeOn(computationThread).subscribeBy(
            onError = {
                log("Can't update twr device info", it)
            },
            onSuccess = {
                log("Twr info was updated ${it.twrDevice.name}")
            }
        )
    }

}
