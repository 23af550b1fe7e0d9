package com.fenletor.mezzo.firmwareUpgrade.responses

/** The end of an upgrade: 0 when the hub took the new firmware, else its error code. */
class UpgradeFirmwareResponse(override val responseCode: Int) : FirmwareUpgradeBaseResponse()
