package com.fenletor.mezzo.firmwareUpgrade.useCases

import com.fenletor.mezzo.firmwareUpgrade.repositories.FirmwareRepository
import com.fenletor.mezzo.firmwareUpgrade.responses.FirmwareUpgradeStatusResponse
import com.fenletor.mezzo.firmwareUpgrade.responses.UpgradeFirmwareResponse
import com.fenletor.mezzo.sharedCore.utils.Result

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Class that handles the business logic for updating the firmware on a device. This class interacts
 * with a [FirmwareRepository] to perform the updates.
 *
 * @property firmwareRepository The repository used to access firmware-related data and perform firmware updates.
 */
class UpdateFirmwareUseCase(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val firmwareRepository: FirmwareRepository
) {
    /**
     * Fetches the current firmware upgrade status from the firmware repository.
     * This function executes the request in the background using the provided coroutine dispatcher.
     * If the request is successful, it returns the firmware upgrade status; otherwise, it returns a failure result.
     *
     * @return A [Result] containing [FirmwareUpgradeStatusResponse] on success, or an error on failure.
     *
     * @throws CancellationException If the coroutine is cancelled.
     */
    suspend fun getFirmwareUpgradeStatus(): Result<FirmwareUpgradeStatusResponse> =
        withContext(backgroundDispatcher) {
            try {
                Result.Success(firmwareRepository.getFirmwareUpgradeStatus())
            } catch (e: Throwable) {
                // Catching Throwable would also catch cancellation, so it is rethrown to keep the
                // coroutine cancelled rather than reported as a Failure. kotlinx.coroutines'
                // CancellationException is this same JVM type, so coroutine cancellation is
                // matched here.
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Deletes a firmware file from the firmware repository based on the provided file path.
     * This function executes the request in the background using the provided coroutine dispatcher.
     * It extracts the file name from the given path and invokes the deletion process.
     *
     * @param filePath The full path of the firmware file to be deleted.
     * @return A [Result] containing [Unit] on success, or an error on failure.
     *
     * @throws CancellationException If the coroutine is cancelled.
     */
    suspend fun deleteFirmwareFile(filePath: String): Result<Unit> =
        withContext(backgroundDispatcher) {
            try {
                // The repository gets only the text after the last "/". For example,
                // "/data/fw/image.bin" becomes "image.bin", and a path with no "/" is passed
                // unchanged.
                firmwareRepository.deleteFirmwareFile(filePath.substringAfterLast(delimiter = "/"))
                Result.Success(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Result.Failure(e)
            }
        }

    /**
     * Initiates a firmware upgrade for the device at the specified IP address and port.
     * This function interacts with the firmware repository to start the firmware upgrade process.
     * If successful, it returns a [Result] containing the firmware upgrade response. If an error occurs,
     * it returns a failure result with the error encountered.
     *
     * @param ip The IP address of the device to receive the firmware update.
     * @param port The port number used for communication during the firmware upgrade.
     * @param filePath The full file path to the firmware file.
     * @return A [Result] containing [UpgradeFirmwareResponse] on success, or an error on failure.
     *
     * @throws CancellationException If the operation is cancelled.
     */
    fun startFirmwareUpgrade(
        ip: String,
        port: Int,
        filePath: String,
    ): Result<UpgradeFirmwareResponse> {
        // This function is not suspending and does no dispatcher switch, so the repository call
        // runs on the caller's thread. Unlike deletion, it receives the full path rather than just
        // the file name.
        return try {
            Result.Success(
                firmwareRepository.startFirmwareUpgrade(
                    ip,
                    port,
                    filePath
                )
            )
        } catch (e: Throwable) {
            // Any other exception becomes a Failure, and cancellation still propagates.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }

    /**
     * Updates the firmware version known to the app.
     * This function interacts with the firmware repository to update the firmware version.
     * If successful, it returns a success result. If an error occurs, it returns a failure result with the error.
     *
     * @param newVersion The new firmware version to be set in the app.
     * @return A [Result] containing [Unit] on success, or an error on failure.
     *
     * @throws CancellationException If the coroutine is cancelled.
     */
    suspend fun updateFirmwareVersionInApp(
        newVersion: String,
    ): Result<Unit> {
        // There is no withContext here, so the repository call runs in the caller's coroutine
        // context, not on backgroundDispatcher.
        return try {
            Result.Success(
                firmwareRepository.updateFirmwareVersionInApp(
                    newVersion
                )
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so that it is not returned as an ordinary Failure.
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
    }
}
