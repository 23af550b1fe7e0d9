package com.fenletor.android.mezzo.api.requester.requesters.interfaces

import com.fenletor.android.mezzo.api.response.json.FirmwareAttachmentsJsonResponse
import com.fenletor.android.mezzo.api.response.json.FirmwareRelease

/** The factory's firmware releases for the current hub. */
interface IFactoryApiRequester {
    /** The newest release for a hub running [currentVersion]. */
    fun getFirmwareRelease(currentVersion: String): FirmwareRelease

    /** The files of release [releaseId] that fit the hub's modem, bootloader, voice and customer. */
    fun getFirmwareAttachments(
        releaseId: String,
        imei: String?,
        cellularTypeCode: String?,
        bootloaderTypeCode: String?,
        voiceTypeCode: String?,
        customerTypeCode: String?,
    ): FirmwareAttachmentsJsonResponse
}
