/*
 * Creates a binary backup of the current hub and uploads it. The method drops the client
 * connection, finds the hub on the LAN by its ssid, saves that address, and runs a backup
 * processor against it. The processor's two result sections are zipped into a temp file in the
 * cache directory, uploaded, and the file is deleted. The server's backup list is then refreshed,
 * and failures in that last step are only logged.
 */
package com.fenletor.android.mezzo.mvi.useCase.binaryBackup

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.events.EventProcessing
import com.fenletor.android.mezzo.api.request.UploadBackupRequest
import com.fenletor.android.mezzo.api.requester.requesters.BinaryBackupApiRequester
import com.fenletor.android.mezzo.appContext
import com.fenletor.android.mezzo.model.Mezzo
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ZipManager
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.binarybackup.backup.BinaryBackupProcessorResult
import com.fenletor.mezzo.binarybackup.backup.IBackupOutputHandler
import com.fenletor.mezzo.binarybackup.di.BinaryBackupProcessorFactory
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import java.io.File

class CreateBinaryBackupUseCase(
    private val clientProvider: ClientProvider,
    private val hubProvider: HubProvider,
    private val stringProvider: StringProvider,
) : ILoggable {
    companion object {
        private const val TEMPORARY_BACKUP_FILE_NAME = "backup"
        private const val TEMPORARY_BACKUP_FILE_EXTENSION = ".zip"
        private const val FILENAME_SECTION_GENERAL = "general"
        private const val FILENAME_SECTION_ZWAVE = "zwave"
    }

    private val zipManager = ZipManager()

    fun createBinaryBackup(
        backupOutputHandler: IBackupOutputHandler,
    ) {
        // The client connection is dropped before the processor is handed the hub's LAN host and
        // port.
        clientProvider.disconnect()
        val mezzo = findHubInLan()
        // run() returns the result directly, so the whole backup blocks the caller. If it throws,
        // nothing is zipped or uploaded.
        val binaryBackupResult = BinaryBackupProcessorFactory.createBinaryBackupProcessor(
            eventHandler = backupOutputHandler,
            userNumber = getUserAddress(),
            hubHostName = requireNotNull(mezzo.ip),
            hubPort = requireNotNull(mezzo.port),
        ).run()
        val filePath = saveBackupToZip(binaryBackupResult)
        // The finally clause deletes the temp zip whether the upload succeeds or throws.
        try {
            uploadToSphere(filePath)
        } finally {
            File(filePath).delete()
        }

        // A failed list refresh is logged and swallowed, so an upload that already succeeded is
        // not reported as an error.
        try {
            EventProcessing.processResponse(BinaryBackupApiRequester.updateBinaryBackupList())
        } catch (e: Exception) {
            log("Update binary backup list error: $e")
        }
    }

    /**
     * Finds the current Mezzo in the local network, stores its address and returns it.
     * */
    private fun findHubInLan(): Mezzo {
        // A null search result becomes an IllegalStateException carrying the localized "no Mezzo"
        // message.
        val mezzo = hubProvider.requireHub()
        val service = HlkSearchHelper.searchHub(hubProvider.requireHub().ssid)
            ?: throw IllegalStateException(
                stringProvider.getString(R.string.backup_restore_error_no_mezzo)
            )
        // The address found by the search is written onto the hub object and persisted with
        // updateDb before it is returned.
        mezzo.ip = service.ip
        mezzo.port = service.port
        mezzo.updateDb()
        return mezzo
    }

    /**
     * If the hub, its unit user or the number is null, this throws IllegalArgumentException.
     */
    private fun getUserAddress() = hubProvider.hub
        ?.unitUser
        ?.number
        ?.toInt()
        ?: throw IllegalArgumentException("No unit user number")

    private fun saveBackupToZip(backup: BinaryBackupProcessorResult): String {
        val file = File.createTempFile(
            TEMPORARY_BACKUP_FILE_NAME,
            TEMPORARY_BACKUP_FILE_EXTENSION,
            appContext.cacheDir,
        )
        // The temp file is only used to reserve a unique path in the cache directory; the empty
        // file is removed before the zip is written there.
        file.delete()
        // The archive holds exactly two entries, named "general" and "zwave", built from the
        // matching sections of the result.
        zipManager.zip(
            listOf(
                ZipManager.Entry(FILENAME_SECTION_GENERAL, backup.general.data),
                ZipManager.Entry(FILENAME_SECTION_ZWAVE, backup.zwave.data)
            ),
            file.absolutePath
        )
        return file.absolutePath
    }

    private fun uploadToSphere(backupPath: String) {
        val response = BinaryBackupApiRequester.uploadBinaryBackup(UploadBackupRequest(backupPath))
        // The upload response goes through processResponse like the other API calls.
        EventProcessing.processResponse(response)
    }
}
