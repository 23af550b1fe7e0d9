/*
 * Supplies a firmware upgrade with two things: where to reach the hub on the network, and which
 * firmware file to download. It can also store the newly installed version afterwards. Each public
 * method moves to the injected background dispatcher before doing any lookup. The device path goes
 * from the current hub's SSID to a network search, then to an IP and port. The file path reads
 * stored program options and asks the factory API for the release matching the current version,
 * then takes the first attachment of that release. Failures are thrown as exceptions rather than
 * returned as nulls.
 */
package com.fenletor.android.mezzo.interactors

import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.programOptions.enums.Po1374Type
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareFileInfo
import com.fenletor.mezzo.firmwareUpgrade.dtos.MezzoInfo
import com.fenletor.mezzo.firmwareUpgrade.interactors.FirmwareUpgradeInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class FirmwareUpgradeInteractorImpl(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val apiRequester: IFactoryApiRequester,
    private val hubProvider: HubProvider
) : FirmwareUpgradeInteractor, ILoggable {

    /**
     * Throws RuntimeException if there is no current hub, if the hub has no SSID, or if the search
     * finds no matching device.
     */
    override suspend fun getMezzoInfoForFirmwareUpgrade(): MezzoInfo {
        return withContext(backgroundDispatcher) {
            val hubSsid = hubProvider.hub?.ssid ?: run {
                throw RuntimeException("Cannot find hub ssid")
            }
            val device = HlkSearchHelper.searchHub(hubSsid, false)
                ?: throw RuntimeException("Cannot find the Device")

            MezzoInfo(
                ip = device.ip,
                port = device.port
            )
        }
    }

    override suspend fun getFileInfoForFirmwareUpgrade(): FirmwareFileInfo {
        return withContext(backgroundDispatcher) {
            // The release is looked up by the stored firmware version, and a missing or blank
            // version is sent as "00.00.00".
            val releaseModel = apiRequester.getFirmwareRelease(this@FirmwareUpgradeInteractorImpl.getFwVersion())
            val releaseId = releaseModel.releaseId
            // Optional codes that are blank or unrecognised are sent as null, and the customer
            // code comes from the release's customer type.
            val firmwareAttachments = apiRequester.getFirmwareAttachments(
                releaseId,
                imei = this@FirmwareUpgradeInteractorImpl.getImei(),
                cellularTypeCode = this@FirmwareUpgradeInteractorImpl.getCellularTypeCode(),
                bootloaderTypeCode = this@FirmwareUpgradeInteractorImpl.getBootloaderTypeCode(),
                voiceTypeCode = this@FirmwareUpgradeInteractorImpl.getVoiceRevision(),
                customerTypeCode = releaseModel.customerType.voiceTypeCode
            )
            // An empty attachment list reaches callers as an IllegalStateException carrying a
            // user-facing message, so callers must catch it.
            if (firmwareAttachments.attachments.isEmpty()) {
                throw IllegalStateException("You have the latest firmware version.")
            } else {
                // Any attachments after the first are ignored.
                val att = firmwareAttachments.attachments.first()

                FirmwareFileInfo(
                    url = att.url,
                    fileName = att.fileName,
                    versionCode = att.versionCode
                )
            }
        }
    }

    override suspend fun updateFirmwareVersionInApp(newVersion: String) {
        withContext(backgroundDispatcher) {
            com.fenletor.android.mezzo.utils.programOptions.extentions.updateFirmwareVersion(newVersion)
        }
    }

    private fun getFwVersion(): String = ProgramOption.FirmwareVersion.get().let {
        if (it.isNullOrBlank()) "00.00.00" else it
    }

    /**
     * This uses isNullOrEmpty rather than isNullOrBlank, so a whitespace-only value still goes to
     * the lookup. A value that findTypeByValue does not match also yields null.
     */
    private fun getCellularTypeCode(): String? = ProgramOption.CellularType.get().let {
        if (it.isNullOrEmpty()) null else {
            Po1374Type.findTypeByValue(it)?.value
        }
    }

    private fun getBootloaderTypeCode(): String? = ProgramOption.BootLoaderRevision.get().let {
        if (it.isNullOrBlank()) null else it
    }

    private fun getVoiceRevision(): String? = ProgramOption.VoiceFileRevision.get().let {
        if (it.isNullOrBlank()) null else it
    }

    private fun getImei(): String? =
        ProgramOption.CellularImeiNumber.get().let { if (it.isNullOrBlank()) null else it }
}
