package com.fenletor.mezzo.firmwareUpgrade.responses

import com.fenletor.mezzo_core.firmware.Error
import com.fenletor.mezzo_core.firmware.FirmwareResult
import com.fenletor.mezzo_core.firmware.UpgradeStatus

/**
 * Where the hub's boot loader is in an upgrade: the step, the progress within it and the whole
 * upgrade's percent.
 */
class FirmwareUpgradeStatusResponse(result: FirmwareResult) : FirmwareUpgradeBaseResponse() {
    override val responseCode: Int = (result as? Error)?.code ?: 0
    val step: Int = (result as? UpgradeStatus)?.state ?: -1
    val stepsProgress: Int = (result as? UpgradeStatus)?.stepPercent ?: 0
    val totalProgress: Int = (result as? UpgradeStatus)?.totalPercent ?: 0

    override fun toString(): String =
        "FirmwareUpgradeStatusResponse(code=$responseCode, step=$step, stepsProgress=$stepsProgress, totalProgress=$totalProgress)"
}
