/*
 * Reads the firmware check result, and the status code alone decides which of the three checks
 * holds.
 */
package com.fenletor.android.mezzo.api.response.json.firmware

import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse

data class CheckFirmwareJsonResponse(
    val status: FirmwareUpdateStatus,
    val firmware: FirmwareUpdate
) : BaseJsonResponse() {

    companion object {
        /**
         * A status code of 101 means the installed firmware is current, and a code of 0 means an
         * update is needed.
         */
        private const val CODE_ALREADY_INSTALLED = 101
        private const val CODE_NEED_UPDATE = 0
    }

    fun isUpToDate(): Boolean {
        return status.code == CODE_ALREADY_INSTALLED
    }

    fun isFirmwareUpgradeRequired(): Boolean {
        return status.code == CODE_NEED_UPDATE
    }

    /**
     * Any other code counts as failure, so a response with code 5 is neither up to date nor in
     * need of an upgrade.
     */
    override fun isSuccess(): Boolean {
        return status.code == CODE_NEED_UPDATE || status.code == CODE_ALREADY_INSTALLED
    }
}
