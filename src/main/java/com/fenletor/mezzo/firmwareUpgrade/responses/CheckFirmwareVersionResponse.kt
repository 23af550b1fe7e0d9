/*
 * Reads a core FirmwareResult: an Error gives its code and no versions, a Version gives code 0
 * with its current and available versions, and any other result gives code 0 and no versions.
 */
package com.fenletor.mezzo.firmwareUpgrade.responses

import com.fenletor.mezzo_core.firmware.Error
import com.fenletor.mezzo_core.firmware.FirmwareResult
import com.fenletor.mezzo_core.firmware.Version

class CheckFirmwareVersionResponse(result: FirmwareResult) : FirmwareUpgradeBaseResponse() {
    override val responseCode: Int = (result as? Error)?.code ?: 0
    val currentVersion: String? = (result as? Version)?.current
    val availableVersion: String? = (result as? Version)?.available
}
