/*
 * Replaces a failed Z-Wave device for one device id through the socket requester, then rebuilds
 * its local details from the hub's description and pushes those details to the remote API. The
 * first call to getReplaceZWaveCompletable loads the device from the content provider and caches
 * it in zWaveDevice. Later calls reuse that cached instance. The info-update, old-data and
 * remote-update methods read the cached device through requireNotNull, so they throw
 * IllegalArgumentException if the replace flow has not loaded it yet.
 */
package com.fenletor.android.mezzo.zwaveDetails.model.usecase

import com.fenletor.android.mezzo.api.request.zwave.toZWaveInfoSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveSecurityOptionSphereRequest
import com.fenletor.android.mezzo.api.request.zwave.toZWaveUpdateRequest
import com.fenletor.android.mezzo.api.requester.requesters.ZwaveApiRequester
import com.fenletor.android.mezzo.api.requester.zwave.IZwaveSocketRequester
import com.fenletor.android.mezzo.api.response.ZwaveDeviceResponse
import com.fenletor.android.mezzo.db.MezzoContentProvider
import com.fenletor.android.mezzo.model.DbModel
import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo_core.model.zw.ZwaveData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class ReplaceZWaveUseCase(private val deviceId: Long,
                          private val api: ZwaveApiRequester,
                          private val requester: IZwaveSocketRequester,
                          private val hubProvider: HubProvider): ILoggable {

    /**
     * Filled by the first replace flow and then shared by every later step, so all of them work on
     * the same in-memory device.
     */
    private var zWaveDevice: ZWaveDevice? = null


    fun getReplaceZWaveCompletable(replaceStartedCallback: (() -> Unit),
                                   interviewStartedCallback: (() -> Unit)): Completable =
            if (zWaveDevice == null) {
                getDeviceSingle().concatMapCompletable {
                    zWaveDevice = it
                    getReplaceDeviceCompletable(replaceStartedCallback, interviewStartedCallback)
                }
            }
            else {
                getReplaceDeviceCompletable(replaceStartedCallback, interviewStartedCallback)
            }

    fun getCancelIncludeExcludeCompletable(): Completable = completable {
        requester.cancelIncludeExclude()
    }

    fun getUpdateZWaveInfoCompletable(): Completable = completable {
        val device = requireNotNull(zWaveDevice)
        // Only the first component of the hub's description result is used to rebuild the device.
        val zWaveInfo: ZwaveData = requester.getZwaveDescription(device.deviceNumber).component1()
        val lastDeviceName = device.name
        device.fromCoreFormat(zWaveInfo, hubProvider.requireHub().id)
        //keep the device name across fromCoreFormat
        device.name = lastDeviceName
        //reset the stored value
        device.value = 0
        ZwaveDeviceResponse(11, device)
    }

    fun getDeleteOldDeviceDataCompletable(): Completable = completable {
        val device = requireNotNull(zWaveDevice)
        ZwaveDeviceResponse(14, device)
    }

    private fun getDeviceSingle(): Single<ZWaveDevice> = Single.fromCallable {
        // Sub-devices are loaded before the device is cached, so later steps see them without
        // another database read.
        DbModel.byId(MezzoContentProvider.CONTENT_URI_ZW_DEVICES, deviceId, ZWaveDevice::class.java).apply {
            loadSubDevices()
        }
    }

    private fun getReplaceDeviceCompletable(replaceStartedCallback: (() -> Unit),
                                            interviewStartedCallback: (() -> Unit)): Completable =
            completable {
                requester.replaceFailedDevice(requireNotNull(zWaveDevice), replaceStartedCallback, interviewStartedCallback)
            }


    /**
     * requireNotNull runs eagerly here, so this throws at call time rather than emitting an error.
     * mergeArray completes only after all four API calls complete, and the first failure
     * terminates it.
     */
    fun getUpdateZWaveInfoOnSphereCompletable(): Completable {
        val device = requireNotNull(zWaveDevice)
        return Completable.mergeArray(
                Completable.fromCallable { api.updateDevice(device.toZWaveUpdateRequest()) },
                Completable.fromCallable { api.updateDeviceIcon(device.deviceNumber.toInt(), device.iconCode) },
                Completable.fromCallable { api.updateDeviceInfo(device.toZWaveInfoSphereRequest()) },
                Completable.fromCallable { api.updateDeviceSecurityOption(device.toZWaveSecurityOptionSphereRequest()) }
        )
    }
}
