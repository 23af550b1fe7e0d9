/*
 * Gives the firmware use cases one entry point: downloads go to FirmwareStorage; hub discovery,
 * file lookup and version recording go to the interactor; status and upgrade commands go to the
 * socket requester. It keeps no state, and each method forwards one call. The socket methods turn
 * a null answer into an IllegalStateException, so callers get either a response or an exception.
 */
package com.fenletor.mezzo.firmwareUpgrade.repositories

import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareFileInfo
import com.fenletor.mezzo.firmwareUpgrade.dtos.MezzoInfo
import com.fenletor.mezzo.firmwareUpgrade.interactors.FirmwareUpgradeInteractor
import com.fenletor.mezzo.firmwareUpgrade.requesters.FirmwareSocketRequester
import com.fenletor.mezzo.firmwareUpgrade.responses.FirmwareUpgradeStatusResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.UpgradeFirmwareResponse
import com.fenletor.mezzo.firmwareUpgrade.storages.FirmwareStorage

/** Joins the file storage, the hub's firmware commands and the app's interactor. */
class FirmwareRepository(
    private val storage: FirmwareStorage,
    private val socketRequester: FirmwareSocketRequester,
    private val interactor: FirmwareUpgradeInteractor,
) {
    suspend fun saveFirmwareFile(downloadFileUrl: String, fileName: String): String =
        storage.saveFirmwareFile(downloadFileUrl, fileName)

    fun deleteFirmwareFile(fileName: String) = storage.deleteFirmwareFile(fileName)

    suspend fun getFileInfoForFirmwareUpgrade(): FirmwareFileInfo =
        interactor.getFileInfoForFirmwareUpgrade()

    suspend fun getMezzoInfoForFirmwareUpgrade(): MezzoInfo =
        interactor.getMezzoInfoForFirmwareUpgrade()

    suspend fun updateFirmwareVersionInApp(newVersion: String) =
        interactor.updateFirmwareVersionInApp(newVersion)

    /**
     * A returned status can still hold a negative responseCode, which is the hub's error.
     */
    fun getFirmwareUpgradeStatus(): FirmwareUpgradeStatusResponse =
        socketRequester.getFirmwareUpgradeStatus() ?: error("No firmware upgrade status")

    /**
     * filePath is the path saveFirmwareFile returned, and a responseCode of 0 means the hub took
     * the firmware.
     */
    fun startFirmwareUpgrade(ip: String, port: Int, filePath: String): UpgradeFirmwareResponse =
        socketRequester.upgradeFirmware(ip, port, filePath) ?: error("Firmware upgrade failed")
}
