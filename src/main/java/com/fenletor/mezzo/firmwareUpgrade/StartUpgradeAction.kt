package com.fenletor.mezzo.firmwareUpgrade

import androidx.work.ExistingWorkPolicy
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.firmwareUpgrade.workers.DownloadFirmwareWorker
import com.fenletor.mezzo.firmwareUpgrade.workers.FirmwareUpgradeWorker

/**
 * Starts the download work and, once it succeeds, the upgrade work with its output. A forced
 * upgrade first resets the app's firmware version, so the cloud offers the latest file again.
 */
internal class StartUpgradeAction(
    private val info: FirmwareUpgradeInfo,
    private val isForceUpgrade: Boolean,
) {
    suspend fun processActionCoroutine(viewModel: FirmwareUpgradeViewModel) {
        if (isForceUpgrade) {
            viewModel.useCase.resetFirmwareVersionInApp()
        }
        viewModel.workManager
            .beginUniqueWork(
                UNIQUE_WORK_NAME,
                ExistingWorkPolicy.KEEP,
                DownloadFirmwareWorker.createRequest(info),
            )
            .then(FirmwareUpgradeWorker.createRequest())
            .enqueue()
    }

    private companion object {
        const val UNIQUE_WORK_NAME = "FIRMWARE_UPGRADE_UNIQUE_WORK"
    }
}
