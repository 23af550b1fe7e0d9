/*
 * Wraps three repository calls so that each runs on the injected background dispatcher and returns
 * a Result instead of throwing. A value becomes Result.Success and any other throwable becomes
 * Result.Failure. Cancellation is rethrown, so callers branch on the Result while coroutine
 * cancellation still reaches them.
 */
package com.fenletor.mezzo.firmwareUpgrade.useCases

import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareFileInfo
import com.fenletor.mezzo.firmwareUpgrade.dtos.MezzoInfo
import com.fenletor.mezzo.firmwareUpgrade.repositories.FirmwareRepository
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DownloadFirmwareUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val firmwareRepository: FirmwareRepository,
) {
    suspend fun saveFirmwareFile(
        downloadFileUrl: String,
        fileName: String,
    ): Result<String> = withContext(backgroundDispatcher) {
        try {
            val filePath = firmwareRepository.saveFirmwareFile(downloadFileUrl, fileName)
            Result.Success(filePath)
        } catch (ex: Throwable) {
            // Catching Throwable would also catch cancellation, so it is rethrown to keep the
            // coroutine cancellable.
            if (ex is CancellationException) throw ex
            Result.Failure(ex)
        }
    }

    /**
     * Works like saveFirmwareFile: the repository value is wrapped, and any non-cancellation error
     * becomes a Failure.
     */
    suspend fun getFileInfo(): Result<FirmwareFileInfo> = withContext(backgroundDispatcher) {
        try {
            val fileInfo = firmwareRepository.getFileInfoForFirmwareUpgrade()
            Result.Success(fileInfo)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            Result.Failure(ex)
        }
    }

    suspend fun getMezzoInfo(): Result<MezzoInfo>  = withContext(backgroundDispatcher) {
        try {
            val mezzoInfo = firmwareRepository.getMezzoInfoForFirmwareUpgrade()
            Result.Success(mezzoInfo)
        } catch (ex: Throwable) {
            if (ex is CancellationException) throw ex
            Result.Failure(ex)
        }
    }
}
