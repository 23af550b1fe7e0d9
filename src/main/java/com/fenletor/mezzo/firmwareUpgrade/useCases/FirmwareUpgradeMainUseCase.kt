/*
 * Sets the app's stored firmware version back to "00.00.00" through the repository and reports the
 * outcome as a Result.
 */
package com.fenletor.mezzo.firmwareUpgrade.useCases

import com.fenletor.mezzo.firmwareUpgrade.repositories.FirmwareRepository
import com.fenletor.mezzo.sharedCore.utils.Result
import java.util.concurrent.CancellationException

class FirmwareUpgradeMainUseCase(
    private val firmwareRepository: FirmwareRepository,
) {
    /**
     * Unlike the download use case, this switches to no dispatcher and runs on the caller's.
     */
    suspend fun resetFirmwareVersionInApp(): Result<Unit> = try {
        // Reset the stored firmware version to the default value
        val noVersion = "00.00.00"
        firmwareRepository.updateFirmwareVersionInApp(noVersion)
        Result.Success(Unit)
    } catch (ex: Throwable) {
        // Cancellation propagates; every other error becomes a Failure.
        if (ex is CancellationException) throw ex
        Result.Failure(ex)
    }
}
