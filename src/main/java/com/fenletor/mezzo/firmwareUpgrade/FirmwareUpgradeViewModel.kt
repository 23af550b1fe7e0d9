/*
 * Turns WorkManager updates for two tagged jobs, a firmware download and a firmware upgrade, into
 * FirmwareUpgradeState values for a dialog, and posts one-off FirmwareUpgradeEffect events for
 * success, failure and dismissal. For each tag, a mapped LiveData picks one WorkInfo, remembers
 * its id, and hands it to a processing method that reads boolean flags or an int array from the
 * work's output and progress Data. Flags held in the view model let each success or failure effect
 * be posted at most once per instance, even though the mapping reruns on every WorkInfo change.
 * When nothing new can be derived, the methods return the last emitted state or a default one.
 */
package com.fenletor.mezzo.firmwareUpgrade

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.firmwareUpgrade.useCases.FirmwareUpgradeMainUseCase
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The injected dispatcher is used only by processAction; the delayed dismiss after success runs on
 * Dispatchers.IO instead.
 */
internal class FirmwareUpgradeViewModel(
    private val dispatcher: CoroutineDispatcher,
    internal val workManager: WorkManager,
    internal val useCase: FirmwareUpgradeMainUseCase,
) : ViewModel() {

    companion object {
        /**
         * Step codes are compared with the first element of the upgrade status array; any value
         * outside 0..5 falls into the "Unknown step" branch.
         */
        private const val FIRMWARE_UPGRADE_STATE_STEP1_IDENT = 0
        private const val FIRMWARE_UPGRADE_STATE_STEP2_ERASE = 1
        private const val FIRMWARE_UPGRADE_STATE_STEP3_PROGRAM = 2
        private const val FIRMWARE_UPGRADE_STATE_STEP4_VERIFY_DATA = 3
        private const val FIRMWARE_UPGRADE_STATE_STEP5_CHECK_MEM_CRC = 4
        private const val FIRMWARE_UPGRADE_STATE_STEP6_RESET = 5

        /**
         * Used as the default when reading a port, so a missing port and a stored -1 both end up
         * as a null port.
         */
        const val DEFAULT_PORT_VALUE = -1
    }

    /**
     * Written with postValue, so effects can be posted from worker threads; as with any LiveData,
     * several posts before the main thread runs collapse into the latest one.
     */
    private val _effect = MutableLiveData<FirmwareUpgradeEffect>()
    internal val effect: LiveData<FirmwareUpgradeEffect> = _effect

    internal val upgradeState = getUpgradeFirmwareLiveData()
    internal val downloadFirmwareState = getDownloadFirmwareLiveData()

    /**
     * Remembered so that, once the work has finished and no unfinished entry remains, the mapping
     * can still find that work's final WorkInfo by id.
     */
    private var activeDownloadWorkId: UUID? = null
    private var activeUpgradeWorkId: UUID? = null

    /**
     * These flags are never reset in this class, so a second success or failure within the same
     * view model produces no new effect.
     */
    private var isUpgradeSuccessSent: Boolean = false
    private var isUpgradeFailureSent: Boolean = false
    private var isDownloadFailureSent: Boolean = false

    /**
     * Runs the action in viewModelScope on the injected dispatcher, so it is cancelled when the
     * view model is cleared.
     */
    internal fun processAction(action: StartUpgradeAction) {
        viewModelScope.launch(dispatcher) {
            action.processActionCoroutine(this@FirmwareUpgradeViewModel)
        }
    }

    /**
     * Checks run in a fixed order: success output, then failure output, then the progress array.
     * Finished work with neither output flag keeps the previous state.
     */
    private fun processUpgradeInfo(info: WorkInfo): FirmwareUpgradeState {
        if (info.outputData.getBoolean("FW_KEY_OUTPUT_DATA_FINISH_UPGRADE_SUCCESS", false)) {
            if (!isUpgradeSuccessSent) {
                isUpgradeSuccessSent = true

                _effect.postValue(FirmwareUpgradeEffect.UpgradeSuccess)

                // Dismiss the dialog one minute after a successful upgrade
                viewModelScope.launch(Dispatchers.IO) {
                    // Sixty thousand milliseconds is one minute. Because this runs in
                    // viewModelScope, clearing the view model first cancels the Dismiss.
                    delay(60_000)
                    _effect.postValue(FirmwareUpgradeEffect.Dismiss)
                }
            }

            return FirmwareUpgradeState(
                title = UiText.StringResource(R.string.fw_upgrade_dialog_title_congratulations),
                message = UiText.StringResource(R.string.fw_upgrade_info_success),
                progress = 100
            )
        } else if (info.outputData.getBoolean("FW_KEY_OUTPUT_DATA_FINISH_UPGRADE_FAILURE", false)) {
            // The failure is reported only through the effect. The returned state is the existing
            // upgrade state.
            return createFirmwareUpgradeFailureState(info.outputData)
        } else if (info.progress.getIntArray("FW_KEY_OUTPUT_DATA_UPGRADE_STATUS") != null) {
            // runAttemptCount starts at zero, so the first run shows attempt 1 and the first retry
            // shows 2.
            return createFirmwareUpgradeState(
                info.progress.getIntArray("FW_KEY_OUTPUT_DATA_UPGRADE_STATUS"),
                attempt = info.runAttemptCount.inc()
            )
        } else return upgradeState.value ?: FirmwareUpgradeState()
    }

    /**
     * SUCCEEDED is checked before any flag, so a succeeded download always shows the updating
     * title. Among the progress flags, the first one set in this order wins: file info, then
     * device search, then file download.
     */
    private fun processDownloadFirmwareInfo(info: WorkInfo): FirmwareUpgradeState {
        if (info.state == WorkInfo.State.SUCCEEDED) {
            return FirmwareUpgradeState(
                title = UiText.StringResource(R.string.fw_upgrade_dialog_title_updating)
            )
        } else if (
            info.outputData.getBoolean("DF_STATE_FAILURE_TO_DOWNLOAD_AND_SAVE_FILE", false) ||
            info.outputData.getBoolean("DF_KEY_STATE_FAILURE_TO_FIND_MEZZO", false) ||
            info.outputData.getBoolean("DF_KEY_STATE_FAILURE_TO_DOWNLOAD_FILE_INFO", false) ||
            info.outputData.getBoolean("DF_KEY_STATE_FAILURE_UPDATE_IS_NOT_REQUIRED", false)
        ) {

            return createDownloadFirmwareFailureState(info.outputData)
        } else if (info.progress.getBoolean("DF_KEY_STATE_DOWNLOAD_FILE_INFO_STARTED", false)) {

            return createProgressState(R.string.fw_upgrade_info_get_firmware)
        } else if (info.progress.getBoolean("DF_KEY_STATE_SEARCH_MEZZO_INFO_STARTED", false)) {

            return createProgressState(R.string.fw_upgrade_info_get_device)
        } else if (info.progress.getBoolean("DF_KEY_STATE_DOWNLOAD_FILE_STARTED", false)) {

            return createProgressState(R.string.fw_upgrade_info_download_firmware)
        } else {
            // Covers work that is enqueued or running without any recognised progress key; the
            // dialog keeps what it last showed.
            return downloadFirmwareState.value ?: FirmwareUpgradeState()
        }
    }

    private fun createProgressState(message: Int): FirmwareUpgradeState {
        return FirmwareUpgradeState(
            title = UiText.StringResource(R.string.fw_upgrade_dialog_title_preparing),
            message = UiText.StringResource(message)
        )
    }

    /**
     * The array must be exactly [step, page, percent]. For example, [2, 15, 40] gives the step 3
     * message with page 15 and progress 40. A null array or one of another size keeps the last
     * upgrade state. The percent is passed on without clamping.
     */
    private fun createFirmwareUpgradeState(
        statusArray: IntArray?, attempt: Int = 1
    ): FirmwareUpgradeState {
        if (statusArray != null && statusArray.size == 3) {
            val step = statusArray[0]
            val page = statusArray[1]
            val percent = statusArray[2]

            val message: UiText = when (step) {
                FIRMWARE_UPGRADE_STATE_STEP1_IDENT -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_1)
                }

                FIRMWARE_UPGRADE_STATE_STEP2_ERASE -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_2)
                }

                FIRMWARE_UPGRADE_STATE_STEP3_PROGRAM -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_3, page)
                }

                FIRMWARE_UPGRADE_STATE_STEP4_VERIFY_DATA -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_4)
                }

                FIRMWARE_UPGRADE_STATE_STEP5_CHECK_MEM_CRC -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_5)
                }

                FIRMWARE_UPGRADE_STATE_STEP6_RESET -> {
                    UiText.StringResource(R.string.fw_upgrade_info_step_6)
                }

                else -> {
                    UiText.DynamicString("Unknown step")
                }
            }

            return FirmwareUpgradeState(message = message, progress = percent, attempt = attempt)
        } else return upgradeState.value ?: FirmwareUpgradeState()
    }

    /**
     * Collects the failed download's connection and file details into FirmwareUpgradeInfo so the
     * failure effect can carry them. The reason is UpdateIsNotRequired only when that flag is set,
     * and the default error otherwise.
     */
    private fun createDownloadFirmwareFailureState(data: Data): FirmwareUpgradeState {
        val ip = data.getString("DF_KEY_INPUT_DATA_IP")
        val port = data.getInt("DF_KEY_INPUT_DATA_PORT", DEFAULT_PORT_VALUE)
            .let { if (it == DEFAULT_PORT_VALUE) null else it }
        val nvdUrl = data.getString("DF_KEY_INPUT_DOWNLOAD_URL")
        val fwFileName = data.getString("DF_KEY_INPUT_FIRMWARE_FILE_NAME")
        val fwVersionName = data.getString("DF_KEY_OUTPUT_VERSION_NAME")

        val firmwareUpgradeInfo = FirmwareUpgradeInfo(
            ip = ip,
            port = port,
            nvdUrl = nvdUrl,
            fwFileName = fwFileName,
            fwVersionName = fwVersionName,
        )

        val reason: FirmwareUpgradeEffect.UpgradeFailure.Reason =
            if (data.getBoolean("DF_KEY_STATE_FAILURE_UPDATE_IS_NOT_REQUIRED", false)) {
                FirmwareUpgradeEffect.UpgradeFailure.Reason.UpdateIsNotRequiredError()
            } else {
                FirmwareUpgradeEffect.UpgradeFailure.Reason.DefaultError()
            }

        // processDownloadFirmwareInfo calls this again on every later WorkInfo emission while the
        // failure flags stay set, so this guard keeps the effect to a single post.
        if (!isDownloadFailureSent) {
            isDownloadFailureSent = true

            _effect.postValue(
                FirmwareUpgradeEffect.UpgradeFailure(
                    reason = reason, firmwareUpgradeInfo = firmwareUpgradeInfo
                )
            )
        }

        return upgradeState.value ?: FirmwareUpgradeState()
    }

    /**
     * Reads the same details as the download failure path but under the upgrade worker's output
     * keys. The reason is always the default error.
     */
    private fun createFirmwareUpgradeFailureState(data: Data): FirmwareUpgradeState {
        val ip = data.getString("FW_KEY_OUTPUT_IP")
        val port = data.getInt("FW_KEY_OUTPUT_PORT", DEFAULT_PORT_VALUE)
            .let { if (it == DEFAULT_PORT_VALUE) null else it }
        val nvdUrl = data.getString("FW_KEY_OUTPUT_DOWNLOAD_URL")
        val fwFileName = data.getString("FW_KEY_OUTPUT_FIRMWARE_FILE_NAME")
        val fwVersionName = data.getString("FW_KEY_OUTPUT_VERSION_NAME")

        val firmwareUpgradeInfo = FirmwareUpgradeInfo(
            ip = ip,
            port = port,
            nvdUrl = nvdUrl,
            fwFileName = fwFileName,
            fwVersionName = fwVersionName,
        )

        // Same one-time guard as the download path, with its own flag, so a download failure and
        // an upgrade failure can each be posted once.
        if (!isUpgradeFailureSent) {
            isUpgradeFailureSent = true

            _effect.postValue(
                FirmwareUpgradeEffect.UpgradeFailure(
                    reason = FirmwareUpgradeEffect.UpgradeFailure.Reason.DefaultError(),
                    firmwareUpgradeInfo = firmwareUpgradeInfo
                )
            )
        }

        return upgradeState.value ?: FirmwareUpgradeState()
    }

    private fun getUpgradeFirmwareLiveData(): LiveData<FirmwareUpgradeState> {
        return workManager.getWorkInfosByTagLiveData("FW_UPGRADE_FIRMWARE_WORK_TAG")
            .map { workInfos ->
                // Prefer the first running work; otherwise fall back to the last known one
                val unfinishedWorkInfo = workInfos.firstOrNull { !it.state.isFinished }

                if (unfinishedWorkInfo != null) {
                    activeUpgradeWorkId = unfinishedWorkInfo.id
                }

                // The fallback chain runs unfinished work, then the remembered work by id, then
                // the previous state, then a default. If the work finished before any unfinished
                // emission was seen, no id is stored and its result is never processed.
                val workInfo = unfinishedWorkInfo ?: activeUpgradeWorkId?.let { id ->
                    workInfos.find { it.id == id }
                } ?: return@map upgradeState.value ?: FirmwareUpgradeState()

                return@map processUpgradeInfo(workInfo)
            }
    }

    private fun getDownloadFirmwareLiveData(): LiveData<FirmwareUpgradeState> {
        return workManager.getWorkInfosByTagLiveData("DF_DOWNLOAD_FIRMWARE_WORK_TAG")
            .map { workInfos ->
                // Prefer the first running work; otherwise fall back to the last known one
                val unfinishedWorkInfo = workInfos.firstOrNull { !it.state.isFinished }

                if (unfinishedWorkInfo != null) {
                    activeDownloadWorkId = unfinishedWorkInfo.id
                }

                val workInfo =
                    unfinishedWorkInfo ?: activeDownloadWorkId?.let { activeId ->
                        workInfos.find { it.id == activeId }
                    } ?: return@map downloadFirmwareState.value ?: FirmwareUpgradeState()

                // The download mapping follows the same selection rules as the upgrade one, with
                // its own remembered id.
                processDownloadFirmwareInfo(workInfo)
            }
    }
}
