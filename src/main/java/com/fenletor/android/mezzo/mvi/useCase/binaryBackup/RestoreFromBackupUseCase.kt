/*
 * Restores the hub from a server-stored binary backup. The method fetches the backup by id,
 * decodes its Base64 archive, and writes each zip entry to its own temp file. The files are
 * ordered by size and passed to a restore processor as the general and Z-Wave parts, with the
 * hub's freshly found LAN address. The archive file and the extracted files are deleted in finally
 * blocks.
 */
package com.fenletor.android.mezzo.mvi.useCase.binaryBackup

import android.util.Base64
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.requester.requesters.BinaryBackupApiRequester
import com.fenletor.android.mezzo.api.response.json.BinaryBackupJsonResponse
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.binarybackup.di.BinaryBackupProcessorFactory
import com.fenletor.mezzo.binarybackup.restore.IRestoreOutputHandler
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile

class RestoreFromBackupUseCase(
    private val hubProvider: HubProvider,
    private val stringProvider: StringProvider,
) {
    companion object {
        private const val TEMPORARY_BACKUP_FILE_NAME = "backup"
        private const val TEMPORARY_BACKUP_FILE_EXTENSION = ".zip"
    }

    enum class BinaryRestoreStep {
        FIRST,
        SECOND,
    }

    fun startRestore(backupId: Int, restoreOutputHandler: IRestoreOutputHandler) {
        // TODO Refactor (?): Api request in the use case
        val backupInfoResponse = BinaryBackupApiRequester.getBinaryBackup(backupId)
        // The response is passed through processResponse before its archive field is decoded.
        EventProcessing.processResponse(backupInfoResponse)
        // getFilePaths runs before launchRestoreProcessor, so the extracted files already exist if
        // the hub search then fails. The finally clause there still deletes them.
        launchRestoreProcessor(
            filePaths = getFilePaths(backupInfoResponse),
            eventHandler = restoreOutputHandler,
        )
    }

    private fun launchRestoreProcessor(filePaths: List<String>, eventHandler: IRestoreOutputHandler) {
        try {
            val mezzo = findHubInLan()
            BinaryBackupProcessorFactory.createBinaryRestoreProcessor(
                eventHandler = eventHandler,
                userNumber = getUserAddress(),
                generalFilePath = filePaths[0],
                zwaveParametersFilePath = filePaths[1],
                hubHostname = requireNotNull(mezzo.ip),
                hubPort = requireNotNull(mezzo.port),
            ).run()
        } finally {
            // Extracted files are removed whether the restore finishes or throws.
            filePaths.forEach { path -> File(path).delete() }
        }
    }

    private fun getFilePaths(response: BinaryBackupJsonResponse): List<String> {
        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input, before any
        // file is created.
        val archiveBytes = Base64.decode(response.backupArchive, Base64.DEFAULT)
        val archiveFile = createTmpFile(archiveBytes)

        return try {
            // Each entry is read fully into memory and copied to its own temp file. Sorting by
            // File::length then orders the files by entry size.
            ZipFile(archiveFile).use { zf ->
                zf.entries()
                    .asSequence()
                    .map(zf::getInputStream)
                    .map { stream -> stream.use(InputStream::readBytes) }
                    .map { bytes -> createTmpFile(bytes) }
                    .sortedBy(File::length) // Smallest part of the backup first
                    .map(File::getAbsolutePath)
                    .toList()
            }
        } finally {
            // The downloaded archive file is deleted once extraction finishes or fails.
            archiveFile.delete()
        }
    }

    private fun createTmpFile(bytes: ByteArray): File {
        // Extracted entries also get the .zip extension, because every temp file here shares one
        // name pattern in the cache directory.
        val file = File.createTempFile(
            TEMPORARY_BACKUP_FILE_NAME,
            TEMPORARY_BACKUP_FILE_EXTENSION,
            appContext.cacheDir,
        )
        file.writeBytes(bytes)
        return file
    }


    /**
     * Finds the current Mezzo in the local network, stores its address and returns it.
     * */
    private fun findHubInLan(): Mezzo {
        // Same lookup as in backup creation: a missing hub throws IllegalStateException, and a
        // found address is persisted.
        val mezzo = hubProvider.requireHub()
        val service = HlkSearchHelper.searchHub(hubProvider.requireHub().ssid)
            ?: throw IllegalStateException(
                stringProvider.getString(R.string.backup_restore_error_no_mezzo)
            )
        mezzo.ip = service.ip
        mezzo.port = service.port
        mezzo.updateDb()
        return mezzo
    }

    /**
     * Throws IllegalArgumentException when any link to the user number is null.
     */
    private fun getUserAddress() = hubProvider.hub
        ?.unitUser
        ?.number
        ?.toInt()
        ?: throw IllegalArgumentException("No unit user number")
}
