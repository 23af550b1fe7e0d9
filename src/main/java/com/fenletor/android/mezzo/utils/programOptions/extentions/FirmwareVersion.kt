package com.fenletor.android.mezzo.utils.programOptions.extentions

import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption

/**
 * After an upgrade the app keeps the hub's new firmware: in the FirmwareVersion option and in the
 * current hub's record, the two places the version is read from.
 */
fun updateFirmwareVersion(newVersion: String) {
    ProgramOption.FirmwareVersion.saveValue(newVersion)
    HubManager.hub?.let { hub ->
        hub.firmware = newVersion
        hub.updateDb()
    }
}
