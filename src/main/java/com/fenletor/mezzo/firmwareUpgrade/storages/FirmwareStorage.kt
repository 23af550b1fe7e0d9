package com.fenletor.mezzo.firmwareUpgrade.storages

/** The downloaded firmware files on the phone. */
interface FirmwareStorage {
    /** Downloads the file once and gives its full path. */
    suspend fun saveFirmwareFile(downloadFileUrl: String, fileName: String): String
    fun deleteFirmwareFile(fileName: String)
}
