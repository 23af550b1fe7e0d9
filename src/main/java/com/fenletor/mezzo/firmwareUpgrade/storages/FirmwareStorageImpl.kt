/*
 * Downloads a firmware file from a URL into the app's external files directory and deletes it by
 * name. A download is written to a ".part" file and renamed to the final name only after the copy
 * finishes. Any regular file already at the final path is returned as is, without downloading.
 */
package com.fenletor.mezzo.firmwareUpgrade.storages

import android.content.Context
import co.touchlab.kermit.Logger
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirmwareStorageImpl(context: Context) : FirmwareStorage {
    /**
     * getExternalFilesDir can return null when external storage is unavailable; getFilePath then
     * throws.
     */
    private val externalStorage = context.getExternalFilesDir(null)

    override suspend fun saveFirmwareFile(downloadFileUrl: String, fileName: String): String {
        val filePath = getFilePath(fileName)
        val file = File(filePath)
        if (file.exists()) {
            if (file.isFile) {
                Logger.d("Firmware file $fileName already exists")
                return filePath
            } else {
                throw IllegalStateException("The file exists and is a directory")
            }
        }

        val tmpFile = File("$filePath.part")
        // Only opening the connection runs on Dispatchers.IO; the copy below runs on the caller's
        // dispatcher.
        val stream = withContext(Dispatchers.IO) {
            URL(downloadFileUrl).openStream()
        }
        stream.use { uStream ->
            FileOutputStream(tmpFile).use { fOut ->
                uStream.copyTo(fOut)
            }
        }
        // If the rename fails, the exception is thrown and the .part file stays on disk.
        if (!tmpFile.renameTo(file)) {
            throw IllegalStateException("Cannot store the firmware file: $fileName")
        }
        Logger.d("The firmware file $fileName download successfully")
        return filePath
    }

    override fun deleteFirmwareFile(fileName: String) {
        // A failed delete, including a missing file, is only logged and never thrown.
        val result = File(getFilePath(fileName)).delete()
        if (result) {
            Logger.d("Firmware file $fileName was deleted")
        } else {
            Logger.d("Cannot delete the old firmware file: $fileName")
        }
    }

    private fun getFilePath(fileName: String): String {
        // For fileName "fw.bin" this gives the directory's absolute path, then the separator, then
        // "fw.bin".
        return externalStorage?.absolutePath?.plus(File.separator)?.plus(fileName)
            ?: throw IllegalStateException(Throwable("ExternalFilesDir is incorrect"))
    }
}
