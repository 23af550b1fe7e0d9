package com.fenletor.mezzo.firmwareUpgrade.requesters

import com.fenletor.mezzo.firmwareUpgrade.responses.CheckFirmwareVersionResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.FirmwareUpgradeStatusResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.UpgradeFirmwareResponse

/** The hub's firmware commands. A null answer means the request failed without an exception. */
interface FirmwareSocketRequester {
    fun checkFirmwareVersion(): CheckFirmwareVersionResponse?
    fun getFirmwareUpgradeStatus(): FirmwareUpgradeStatusResponse?
    fun upgradeFirmware(ip: String, port: Int, filePath: String): UpgradeFirmwareResponse?
}
