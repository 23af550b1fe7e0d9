/*
 * Registers a wireless device from a scanned transmitter id. tryToAddDevice checks the id's shape
 * and looks the device up through the devices database API. addDevice then builds an
 * AddWirelessDeviceRequest from that record and sends it through the wireless requester. The
 * response goes to EventProcessing, and a detector also gets a follow-up state refresh whose
 * failure is only logged. The new device id comes back as a Long inside a Result.
 */
package com.fenletor.android.mezzo.mvi.useCase.addDevice

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.request.AddWirelessDeviceRequest
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IDevicesDatabaseApi
import com.fenletor.android.mezzo.api.requester.wireless.IWirelessSocketRequester
import com.fenletor.android.mezzo.api.response.json.TwrDevice
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.runWithContextAndCatch
import kotlinx.coroutines.CoroutineDispatcher

class AddWirelessDeviceUseCase(
    private val dispatcher: CoroutineDispatcher,
    private val devicesApiRequester: IDevicesDatabaseApi,
    private val wirelessRequester: IWirelessSocketRequester,
    private val stringProvider: StringProvider
) : ILoggable {

    suspend fun tryToAddDevice(txid: String): Result<Long> =
        runWithContextAndCatch(dispatcher) {
            // Scanned txid must be exactly TXID_LENGTH alphanumeric/dash characters
            if (txid.length != TXID_LENGTH || !txid.matches(TXID_REGEX))
                throw IllegalArgumentException(stringProvider.getString(R.string.mezzo_error_wireless_device_unsupported_scanned_txid))

            // A txid with the right shape but no database record ends the call with a not-found
            // error before any wireless request is sent.
            val twrDevice: TwrDevice = devicesApiRequester.getDeviceByTxId(txid)
                ?: throw IllegalStateException(stringProvider.getString(R.string.errors_device_not_found))

            val deviceType: Int = twrDevice.wirelessType

            addDevice(twrDevice, txid, deviceType)
        }


    /**
     * Runs inside the runWithContextAndCatch block of tryToAddDevice, so an exception from
     * addWirelessDevice ends the call, while detector refresh failures are caught here.
     */
    private fun addDevice(twrDevice: TwrDevice, txid: String, deviceType: Int): Long {
        // The name is "Device " plus the txid; for example, txid AB12-CD3 gives "Device AB12-CD3".
        // The two zero arguments are passed as given.
        val addDeviceRequest = AddWirelessDeviceRequest(
            "Device $txid",
            txid,
            deviceType,
            twrDevice.option,
            0,
            0,
            twrDevice.radioSirenOption
        )

        val wirelessResponse = wirelessRequester.addWirelessDevice(addDeviceRequest)

        log("Add wireless device success. Device[" +
                "txid:$txid, " +
                "type:${wirelessResponse.patch.type}, " +
                "isDetector:${wirelessResponse.patch.isDetector}, " +
                "option:${wirelessResponse.patch.option}]")

        // The add response is processed before the detector refresh, so its events are handled
        // first.
        EventProcessing.processResponse(wirelessResponse)

        // isDetector is read from model here, while the log above reads the patch fields.
        if (wirelessResponse.model.isDetector) {
            // runCatching keeps a failed state refresh from failing the whole add; the device is
            // already added by this point, so its id is still returned.
            kotlin.runCatching {
                EventProcessing.processResponse(
                    wirelessRequester.updateSingleDetectorState(wirelessResponse.model)
                )
            }.onFailure { log("Update detector:$txid state failed. Error:$it") }
        }

        return wirelessResponse.model.id.toLong()
    }

    companion object {
        /**
         * Compared against txid.length in tryToAddDevice.
         */
        internal const val TXID_LENGTH: Int = 8
        /**
         * Matches one or more ASCII letters, digits or dashes; the exact length is checked
         * separately.
         */
        private val TXID_REGEX = Regex("[A-Za-z0-9-]+")
    }
}
