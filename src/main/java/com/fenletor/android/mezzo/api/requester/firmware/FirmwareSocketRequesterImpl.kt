/*
 * Runs firmware operations against a single FirmwareUpgradeEndpoint owned by this requester:
 * version check, upgrade status and upgrade start. Each method wraps its endpoint call in the
 * inherited makeFirmwareEndpointRequest, tags it with a UserActivityType and routes errors to
 * throwError with the generic something-went-wrong string resource.
 */
package com.fenletor.android.mezzo.api.requester.firmware

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getAppContext
import com.fenletor.android.mezzo.api.UserActivityType
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.requester.base.BaseRequester
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.firmwareUpgrade.requesters.FirmwareSocketRequester
import com.fenletor.mezzo.firmwareUpgrade.responses.CheckFirmwareVersionResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.FirmwareUpgradeStatusResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.UpgradeFirmwareResponse
import com.fenletor.mezzo_core.endpoint.Endpoint
import com.fenletor.mezzo_core.endpoint.FirmwareUpgradeEndpoint
import com.fenletor.mezzo_core.firmware.Error

class FirmwareSocketRequesterImpl : BaseRequester(), FirmwareSocketRequester, ILoggable {

    /**
     * Created per requester instance and shared by all three operations, and it is also what
     * getEndpoint returns.
     */
    private val endpoint = FirmwareUpgradeEndpoint()

    override fun getEndpoint(): Endpoint {
        return endpoint
    }

    override fun checkFirmwareVersion(): CheckFirmwareVersionResponse {
        return makeFirmwareEndpointRequest(
            body = {
                val status = endpoint.checkVersion()
                if (status is Error) throw CommandFailedException("Failed to check firmware version",
                    status.code)
                CheckFirmwareVersionResponse(status)
            },
            activity = UserActivityType.MEZZO_CHECK_VERSION_FIRMWARE,
            errorHandler = { error ->
                throwError(error, getAppContext().getString(R.string.smt_went_wrong))
            }
        )
    }

    /**
     * Status requests pass isSynchronized = false, while the version check and upgrade start leave
     * the default.
     */
    override fun getFirmwareUpgradeStatus(): FirmwareUpgradeStatusResponse {
        return makeFirmwareEndpointRequest(
            body = {
                FirmwareUpgradeStatusResponse((endpoint.getFirmwareUpgradeStatus()))
            },
            activity = UserActivityType.GET_FIRMWARE_UPGRADE_STATUS,
            errorHandler = { error ->
                throwError(error, getAppContext().getString(R.string.smt_went_wrong))
            },
            isSynchronized = false
        )
    }

    override fun upgradeFirmware(
        ip: String,
        port: Int,
        filePath: String
    ): UpgradeFirmwareResponse {
        // The ip, port and filePath are passed unchanged to startUpgrade, and the result is
        // wrapped without any Error check.
        return makeFirmwareEndpointRequest(
            body = {
                UpgradeFirmwareResponse(endpoint.startUpgrade(ip, port, filePath))
            },
            activity = UserActivityType.START_FIRMWARE_UPGRADE,
            errorHandler = { error ->
                throwError(error, getAppContext().getString(R.string.smt_went_wrong))
            }
        )
    }

}
