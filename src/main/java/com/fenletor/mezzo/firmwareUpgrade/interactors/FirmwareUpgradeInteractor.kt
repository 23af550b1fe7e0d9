package com.fenletor.mezzo.firmwareUpgrade.interactors

import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareFileInfo
import com.fenletor.mezzo.firmwareUpgrade.dtos.MezzoInfo

/** The app's side of an upgrade: finds the hub, asks the cloud for the file, records the version. */
interface FirmwareUpgradeInteractor {
    suspend fun getMezzoInfoForFirmwareUpgrade(): MezzoInfo
    suspend fun getFileInfoForFirmwareUpgrade(): FirmwareFileInfo
    suspend fun updateFirmwareVersionInApp(newVersion: String)
}
