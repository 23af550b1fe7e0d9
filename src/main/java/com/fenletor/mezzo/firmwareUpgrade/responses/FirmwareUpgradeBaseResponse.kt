package com.fenletor.mezzo.firmwareUpgrade.responses

/** A firmware command's answer: a negative code is the hub's error, 0 or more a success. */
abstract class FirmwareUpgradeBaseResponse {
    abstract val responseCode: Int
}
