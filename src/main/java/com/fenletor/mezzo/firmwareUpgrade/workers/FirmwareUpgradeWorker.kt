/*
 * Runs a device firmware upgrade as WorkManager background work and turns its outcome into a
 * success, retry or failure result. doWork reads the target address, file path, download URL and
 * version from the input data, then starts two coroutines in one scope. One polls the upgrade
 * status every second and publishes it as progress, and the other runs the upgrade. When the
 * upgrade coroutine finishes, it sets the shared result variable and cancels the poller so the
 * scope can return. createRequest builds the matching work request with a retry backoff and a
 * network constraint.
 */
package com.fenletor.mezzo.firmwareUpgrade.workers

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.firmwareUpgrade.createNotify
import com.fenletor.mezzo.firmwareUpgrade.useCases.UpdateFirmwareUseCase
import com.fenletor.mezzo.sharedCore.utils.Result as CoreResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirmwareUpgradeWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {
    /**
     * Resolved lazily through Koin on first use, so a Koin graph providing this use case must be
     * started before doWork runs.
     */
    private val useCase: UpdateFirmwareUseCase by inject()

    /**
     * Both branches build the same notification, but only API 33 and above pass the data-sync
     * foreground service type.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val notification = applicationContext.createNotify(
                title = "Firmware upgrade service",
                message = "Firmware upgrade is in progress"
            ).build()
            return ForegroundInfo(
                NOTIFICATION_ID,
                notification
            )
        } else {
            val notification = applicationContext.createNotify(
                title = "Firmware upgrade service",
                message = "Firmware upgrade is in progress"
            ).build()
            return ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        }
    }

    override suspend fun doWork(): Result {
        val ip = inputData.getString(KEY_INPUT_IP)
        // -1 stands for an absent port, since getInt cannot return null.
        val port = inputData.getInt(KEY_INPUT_PORT, -1)
        val downloadUrl = inputData.getString(KEY_INPUT_DOWNLOAD_FW_URL)
        val firmwareFilePath = inputData.getString(KEY_INPUT_FILE_PATH)
        val versionName = inputData.getString(KEY_INPUT_VERSION_NAME)

        // Missing input ends the work at once with only the failure flag set, with no retry
        // whatever the attempt count.
        if (ip == null || port == -1 || firmwareFilePath == null || downloadUrl == null || versionName == null) {
            Logger.d("Input data is missing")
            return Result.failure(
                workDataOf(
                    KEY_OUTPUT_FINISH_UPGRADE_FAILURE to true
                )
            )
        }

        // With MAX_ATTEMPTS = 2, attempt 0 gets retry and attempt 1 gets a final failure. That
        // failure carries the inputs back, with the file reduced to its name, e.g.
        // "/data/fw/a.bin" becomes "a.bin".
        fun failure(): Result = if (runAttemptCount < MAX_ATTEMPTS - 1) {
            Result.retry()
        } else {
            Result.failure(
                workDataOf(
                    KEY_OUTPUT_FINISH_UPGRADE_FAILURE to true,
                    KEY_OUTPUT_IP to ip,
                    KEY_OUTPUT_PORT to port,
                    KEY_OUTPUT_DOWNLOAD_URL to downloadUrl,
                    KEY_OUTPUT_FIRMWARE_FILE_NAME to firmwareFilePath.substringAfterLast("/"),
                    KEY_OUTPUT_VERSION_NAME to versionName
                )
            )
        }

        // Holds the attempt-dependent failure unless the upgrade coroutine assigns another
        // outcome.
        var result: Result = failure()

        // coroutineScope waits for both children, and the polling loop never exits by itself, so
        // the cancel at the end of the upgrade coroutine is what lets this call return.
        coroutineScope {
            val getUpgradeStatusJob = launch(Dispatchers.IO) {
                // The first poll waits one second, giving the upgrade time to start.
                delay(1000)
                while (true) {
                    useCase.getFirmwareUpgradeStatus().apply {
                        if (this is CoreResult.Success) {
                            val status = this.result
                            Logger.d(status.toString())
                            // Progress is one int array ordered as step, progress within the step,
                            // then total progress.
                            setProgress(
                                workDataOf(
                                    KEY_OUTPUT_UPGRADE_STATUS to intArrayOf(
                                        status.step,
                                        status.stepsProgress,
                                        status.totalProgress
                                    )
                                )
                            )
                        }
                        // A failed poll is only logged and the loop keeps polling.
                        exceptionOrNull()?.let {
                            Logger.e("Get firmware upgrade status error", it)
                        }
                    }
                    delay(1000)
                }
            }

            // Uses the worker's own dispatcher, while the poller runs on IO.
            launch {
                val upgradeResult = useCase.startFirmwareUpgrade(
                    ip,
                    port,
                    firmwareFilePath
                )
                if (upgradeResult is CoreResult.Success) {
                    val response = upgradeResult.result
                    Logger.d("Upgrade firmware finished. Code: ${response.responseCode}")
                    // Response code 0 means the upgrade succeeded, and any other code is an error
                    // mapped to a message for the log.
                    if (response.responseCode != 0) {
                        val responseErrorMessage = when (response.responseCode) {
                            -10 -> "Verify program memory CRC error"
                            -9 -> "Couldn't check hardware"
                            -8 -> "Reset Mezzo failed"
                            -7 -> "Firmware is installed with an error. The verification code does not match"
                            -6 -> "Program Flash failed"
                            -5 -> "Connection is not stable"
                            -4 -> "Delete old firmware error"
                            -3 -> "Mezzo is not in boot mode"
                            -2 -> "Firmware file is invalid"
                            -1 -> "Firmware file is not found"
                            else -> "Unknown error. Response code:${response.responseCode}"
                        }
                        Logger.e("Upgrade firmware error. $responseErrorMessage")
                        // Codes -3 to -10 request a retry directly while attempts remain. Other
                        // codes fall through to failure(), which still applies its own attempt
                        // check.
                        if (response.responseCode in RETRYABLE_RESPONSE_CODES && runAttemptCount < MAX_ATTEMPTS - 1) {
                            result = Result.retry()
                        } else {
                            if (response.responseCode in DELETE_FILE_RESPONSE_CODES) {
                                useCase.deleteFirmwareFile(firmwareFilePath)
                            }
                            result = failure()
                        }
                    } else {
                        // After a successful upgrade the file is no longer needed. A failure to
                        // record the new version is only logged and does not change the success
                        // result.
                        useCase.deleteFirmwareFile(firmwareFilePath)
                        useCase.updateFirmwareVersionInApp(versionName).apply {
                            exceptionOrNull()?.let {
                                Logger.e("Update firmware version in App error", it)
                            }
                        }
                        result = Result.success(
                            workDataOf(
                                KEY_OUTPUT_FINISH_UPGRADE_SUCCESS to true
                            )
                        )
                    }
                }
                // Any exception from the upgrade call overrides the result with failure(), which
                // may still mean a retry on the first attempt.
                upgradeResult.exceptionOrNull()?.let {
                    Logger.e("Upgrade firmware error", it)
                    result = failure()
                }
                // Stops the status poller, so no progress is published after the outcome is
                // decided.
                getUpgradeStatusJob.cancel()
            }
        }

        return result
    }

    companion object {
        private const val NOTIFICATION_ID = 700194
        /**
         * Used with linear backoff, so the retry delay grows by 30 seconds per attempt.
         */
        private const val RETRY_BACKOFF_SECONDS = 30L

        /**
         * Response codes for which a failed attempt asks WorkManager to run the upgrade again.
         */
        private val RETRYABLE_RESPONSE_CODES = setOf(-3, -4, -5, -6, -7, -8, -9, -10)
        /**
         * Response codes after which the firmware file is deleted instead of kept for a later run.
         */
        private val DELETE_FILE_RESPONSE_CODES = setOf(-2, -6, -7, -9)

        const val WORK_TAG = "FW_UPGRADE_FIRMWARE_WORK_TAG"
        /**
         * Counts total runs, so two means at most one retry.
         */
        const val MAX_ATTEMPTS = 2

        const val KEY_INPUT_IP = "FW_KEY_INPUT_UPGRADE_DATA_IP"
        const val KEY_INPUT_PORT = "FW_KEY_INPUT_UPGRADE_DATA_PORT"
        const val KEY_INPUT_FILE_PATH = "FW_KEY_INPUT_DATA_FILE_PATH"
        const val KEY_INPUT_DOWNLOAD_FW_URL = "FW_KEY_INPUT_DOWNLOAD_FW_URL"
        const val KEY_INPUT_VERSION_NAME = "FW_KEY_INPUT_VERSION_NAME"

        const val KEY_OUTPUT_IP = "FW_KEY_OUTPUT_IP"
        const val KEY_OUTPUT_PORT = "FW_KEY_OUTPUT_PORT"
        const val KEY_OUTPUT_UPGRADE_STATUS = "FW_KEY_OUTPUT_DATA_UPGRADE_STATUS"
        const val KEY_OUTPUT_FINISH_UPGRADE_SUCCESS = "FW_KEY_OUTPUT_DATA_FINISH_UPGRADE_SUCCESS"
        const val KEY_OUTPUT_FINISH_UPGRADE_FAILURE = "FW_KEY_OUTPUT_DATA_FINISH_UPGRADE_FAILURE"
        const val KEY_OUTPUT_FIRMWARE_FILE_NAME = "FW_KEY_OUTPUT_FIRMWARE_FILE_NAME"
        const val KEY_OUTPUT_VERSION_NAME = "FW_KEY_OUTPUT_VERSION_NAME"
        const val KEY_OUTPUT_DOWNLOAD_URL = "FW_KEY_OUTPUT_DOWNLOAD_URL"

        /**
         * Asks for expedited execution but runs as normal work when the expedited quota is used
         * up. The work waits for any connected network and retries with linear 30-second backoff.
         * The request sets no input data.
         */
        fun createRequest(): OneTimeWorkRequest = OneTimeWorkRequestBuilder<FirmwareUpgradeWorker>()
            .addTag(WORK_TAG)
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setBackoffCriteria(BackoffPolicy.LINEAR, RETRY_BACKOFF_SECONDS, TimeUnit.SECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()
    }


}
