package com.fenletor.android.mezzo.api.response.json

import com.fenletor.android.mezzo.model.devices.zw.ZwConfigParam
import com.fenletor.android.mezzo.model.devices.zw.DefaultConfigParam
import com.fenletor.android.mezzo.model.utils.UserAddress
import com.google.gson.JsonObject

/**
 * What the devices database knows of a Z-Wave product: the configuration it should start with, its
 * description and the configuration parameters it documents.
 */
class ZwInfoResponse(val device: Device) : BaseJsonResponse() {
    class Device(
        val defaultConfig: DefaultConfig?,
        val description: String? = null,
        val inclusionNote: String? = null,
        val productName: String? = null,
        val brandName: String? = null,
        val productLine: String? = null,
        val productCode: String? = null,
        val imageLink: String? = null,
        val nessId: String? = null,
        val configParams: List<ZwConfigParam>? = null,
    )

    class DefaultConfig(val items: List<DefaultConfigParam>?)
}

/** The cloud's rules for decoding hub events, at their [version]. */
data class EventConfigJsonResponse(val version: Int, val config: JsonObject?) : BaseJsonResponse()

/** The files of a firmware release that fit the hub. */
class FirmwareAttachmentsJsonResponse(val attachments: List<Attachment>) : BaseJsonResponse() {
    class Attachment(val url: String, val fileName: String, val versionCode: String, val displayTitle: String)
}

/** The places found at a position or for an address. */
class GeocodeResponseModel(val listAddresses: List<UserAddress>)

/** A geofence as the cloud keeps it. */
class GeofenceJsonResponse(val number: Long, val name: String?) : BaseJsonResponse()

/** The backups of the current hub kept by the cloud. */
class BinaryBackupListJsonResponse(val binaryBackups: List<BinaryBackupItem>) : BaseJsonResponse() {
    class BinaryBackupItem(val id: Int, val name: String, val createdAt: Long)
}

/** One backup with its archive, Base64 encoded. */
class BinaryBackupJsonResponse(val id: Int, val name: String, val backupArchive: String) : BaseJsonResponse()

/** The backup just uploaded. */
class CreateBinaryBackupJsonResponse(val binaryBackup: BinaryBackupListJsonResponse.BinaryBackupItem) : BaseJsonResponse()
