/*
 * Fills in whatever hub address and firmware file info its input lacks, downloads the file and
 * hands the upgrade worker its input. Each lookup runs only when its fields are missing, and each
 * stage first publishes a progress flag, so observers can tell which stage is running. A failure
 * returns the flag naming the stage together with every field known so far, so a retry can skip
 * the lookups that already finished. The use case is injected through Koin, and the request waits
 * for a connected network.
 */
package com.fenletor.mezzo.firmwareUpgrade.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.firmwareUpgrade.useCases.DownloadFirmwareUseCase
import com.fenletor.mezzo.sharedCore.utils.Result as CoreResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * First part of an upgrade: finds the hub, asks the cloud for the firmware file and saves it. Its
 * output is the input of [FirmwareUpgradeWorker]. What the input already holds is not looked up.
 */
class DownloadFirmwareWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {
    private val useCase: DownloadFirmwareUseCase by inject()

    override suspend fun doWork(): Result {
        var ip = inputData.getString(KEY_INPUT_IP)
        // -1 stands for no port; createRequest writes it when the info has none.
        var port = inputData.getInt(KEY_INPUT_PORT, -1)
        var url = inputData.getString(KEY_INPUT_DOWNLOAD_URL)
        var fileName = inputData.getString(KEY_INPUT_FIRMWARE_FILE_NAME)
        // The version name is read from the output-named key and written back under that same key
        // on failure, so one key carries it both ways.
        var versionName = inputData.getString(KEY_OUTPUT_VERSION_NAME)

        // Reads the vars at the moment it is called, so the output reflects earlier steps: for
        // example, a found hub followed by a failed file lookup gives ip and port set and url
        // null.
        fun failure(flag: String): Result = Result.failure(
            Data.Builder()
                .putBoolean(flag, true)
                .putString(KEY_INPUT_IP, ip)
                .putInt(KEY_INPUT_PORT, port)
                .putString(KEY_INPUT_DOWNLOAD_URL, url)
                .putString(KEY_INPUT_FIRMWARE_FILE_NAME, fileName)
                .putString(KEY_OUTPUT_VERSION_NAME, versionName)
                .build()
        )

        // If either ip or port is missing, both are replaced by the answer of the hub search.
        if (ip == null || port == -1) {
            setProgress(workDataOf(KEY_SEARCH_MEZZO_INFO_STARTED to true))
            when (val mezzo = useCase.getMezzoInfo()) {
                is CoreResult.Success -> {
                    ip = mezzo.result.ip
                    port = mezzo.result.port
                }
                is CoreResult.Failure -> {
                    Logger.e("Cannot find the hub", mezzo.exception)
                    return failure(KEY_FAILURE_TO_FIND_MEZZO)
                }
            }
            // MezzoInfo.ip is nullable, so a search that succeeds without an address still counts
            // as not finding the hub.
            if (ip == null) return failure(KEY_FAILURE_TO_FIND_MEZZO)
        }

        // If any of the three file fields is missing, all three are replaced from the cloud's
        // answer.
        if (url == null || fileName == null || versionName == null) {
            setProgress(workDataOf(KEY_DOWNLOAD_FILE_INFO_STARTED to true))
            when (val file = useCase.getFileInfo()) {
                is CoreResult.Success -> {
                    url = file.result.url
                    fileName = file.result.fileName
                    versionName = file.result.versionCode
                }
                is CoreResult.Failure -> {
                    Logger.e("Cannot get the firmware file info", file.exception)
                    // The interactor reports "nothing newer to install" as IllegalStateException.
                    return failure(
                        if (file.exception is IllegalStateException) KEY_FAILURE_UPDATE_IS_NOT_REQUIRED
                        else KEY_FAILURE_TO_DOWNLOAD_FILE_INFO
                    )
                }
            }
        }

        setProgress(workDataOf(KEY_DOWNLOAD_FILE_STARTED to true))
        // StartUpgradeAction chains this work before FirmwareUpgradeWorker, so this success output
        // becomes that worker's input; saved.result is the file path from storage.
        return when (val saved = useCase.saveFirmwareFile(url, fileName)) {
            is CoreResult.Success -> Result.success(
                workDataOf(
                    FirmwareUpgradeWorker.KEY_INPUT_IP to ip,
                    FirmwareUpgradeWorker.KEY_INPUT_PORT to port,
                    FirmwareUpgradeWorker.KEY_INPUT_FILE_PATH to saved.result,
                    FirmwareUpgradeWorker.KEY_INPUT_DOWNLOAD_FW_URL to url,
                    FirmwareUpgradeWorker.KEY_INPUT_VERSION_NAME to versionName,
                )
            )
            is CoreResult.Failure -> {
                Logger.e("Cannot download the firmware file", saved.exception)
                failure(KEY_FAILURE_TO_DOWNLOAD_AND_SAVE_FILE)
            }
        }
    }

    companion object {
        /**
         * Added to every request that createRequest builds, so the work can be found by tag.
         */
        const val WORK_TAG = "DF_DOWNLOAD_FIRMWARE_WORK_TAG"

        const val KEY_INPUT_IP = "DF_KEY_INPUT_DATA_IP"
        const val KEY_INPUT_PORT = "DF_KEY_INPUT_DATA_PORT"
        const val KEY_INPUT_DOWNLOAD_URL = "DF_KEY_INPUT_DOWNLOAD_URL"
        const val KEY_INPUT_FIRMWARE_FILE_NAME = "DF_KEY_INPUT_FIRMWARE_FILE_NAME"
        const val KEY_OUTPUT_VERSION_NAME = "DF_KEY_OUTPUT_VERSION_NAME"

        /**
         * Progress keys, each set true as its stage starts.
         */
        const val KEY_SEARCH_MEZZO_INFO_STARTED = "DF_KEY_STATE_SEARCH_MEZZO_INFO_STARTED"
        const val KEY_DOWNLOAD_FILE_INFO_STARTED = "DF_KEY_STATE_DOWNLOAD_FILE_INFO_STARTED"
        const val KEY_DOWNLOAD_FILE_STARTED = "DF_KEY_STATE_DOWNLOAD_FILE_STARTED"

        /**
         * Failure keys; a failure output sets exactly one of them, next to the fields known so
         * far.
         */
        const val KEY_FAILURE_TO_FIND_MEZZO = "DF_KEY_STATE_FAILURE_TO_FIND_MEZZO"
        const val KEY_FAILURE_TO_DOWNLOAD_FILE_INFO = "DF_KEY_STATE_FAILURE_TO_DOWNLOAD_FILE_INFO"
        const val KEY_FAILURE_UPDATE_IS_NOT_REQUIRED = "DF_KEY_STATE_FAILURE_UPDATE_IS_NOT_REQUIRED"
        const val KEY_FAILURE_TO_DOWNLOAD_AND_SAVE_FILE = "DF_STATE_FAILURE_TO_DOWNLOAD_AND_SAVE_FILE"

        /**
         * Missing info fields go in as null and a missing port as -1, which doWork reads as values
         * it still has to look up.
         */
        fun createRequest(info: FirmwareUpgradeInfo): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<DownloadFirmwareWorker>()
                .addTag(WORK_TAG)
                .setInputData(
                    Data.Builder()
                        .putString(KEY_INPUT_IP, info.ip)
                        .putInt(KEY_INPUT_PORT, info.port ?: -1)
                        .putString(KEY_INPUT_DOWNLOAD_URL, info.nvdUrl)
                        .putString(KEY_INPUT_FIRMWARE_FILE_NAME, info.fwFileName)
                        .putString(KEY_OUTPUT_VERSION_NAME, info.fwVersionName)
                        .build()
                )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
    }
}
