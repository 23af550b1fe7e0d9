/*
 * Drives an About screen that shows hub hardware and firmware details and starts a firmware
 * upgrade check. Two BehaviorSubjects hold the shared state: mezzoAboutSubject carries the device
 * info built from ten program-option streams, and uiState carries progress and button visibility,
 * which app config, the sync step and the upgrade steps all rewrite through copy(). On first
 * attach the presenter starts those observers, runs a sync, and forwards both subjects to the
 * view. An upgrade runs as a chain: connect, read the hub firmware version, ask the factory API
 * for a release, then fetch its attachments and offer the first one in a dialog.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.exception.CommandFailedException
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IFactoryApiRequester
import com.fenletor.android.mezzo.api.response.json.FirmwareRelease
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.FirmwareUpdateMode
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.AboutView
import com.fenletor.android.mezzo.preferences.MezzoAboutConfig
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getCurrentValue
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.joinToString
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.single
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.programOptions.enums.Po1374Type
import com.fenletor.mezzo.firmwareUpgrade.dtos.FirmwareUpgradeInfo
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx3.asObservable

/**
 * Presenter for AboutView; the constructor's getAppConfigUseCase is used only in init, the other
 * dependencies are kept for later calls.
 */
class AboutPresenter(
    getAppConfigUseCase: GetAppConfigUseCase,
    private val prOpRequester: IPoSocketRequester,
    private val appConfigStateHelper: AppConfigStateHelper,
    private val hubProvider: HubProvider,
    private val factoryApi: IFactoryApiRequester,
    private val client: ClientProvider,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
) : BaseMvpPresenter<AboutView>(), ILoggable {

    /**
     * Starts with every field blank so the view can be filled before any program option arrives;
     * observeMezzoInfo later replaces the whole value.
     */
    private val mezzoAboutSubject =
        BehaviorSubject.createDefault(
            MezzoAboutConfig(
                bootLoader = "",
                cellularType = "",
                cellularImei = "",
                mainBoard = "",
                appVersion = "",
                appIccId = "",
                appSoundRev = "",
                appZWaveRev = "",
                appSerial = "",
                appRouterRev = ""
            )
        )

    /**
     * Initial UI: no progress, the firmware button disabled and the other rows invisible until app
     * config decides their states.
     */
    private val uiState = BehaviorSubject.createDefault(
        AboutFragmentUiState(
            inProgress = false,
            zWaveVersionPo = ViewState.INVISIBLE,
            voiceFileVersionPo = ViewState.INVISIBLE,
            errors = ItemState(
                title = UiText.StringResource(R.string.settings_hardware_errors),
                state = ViewState.INVISIBLE,
            ),
            fwUpgradeButton = ItemState(
                title = UiText.StringResource(R.string.settings_mezzo_update_fw),
                state = ViewState.DISABLED
            ),
            firmwareUpdateModeButton = ItemState(
                title = UiText.StringResource(R.string.settings_firmware_update_mode),
                state = ViewState.INVISIBLE,
            )
        )
    )
    /**
     * Last firmware-button state derived from app config; updateMezzoInfo uses it to restore the
     * button after a sync, falling back to the pre-sync state while it is still null.
     */
    private var appConfigFwButtonState: ItemState? = null

    /**
     * The four fields below are caches filled by observeMezzoInfo and read first by getFirmware,
     * which falls back to reading the program option directly while a cache is null.
     */
    private var cellularTypeValue: String? = null
    private var imei: String? = null
    private var voiceRev: String? = null
    private var bootLoaderRev: String? = null

    init {
        // Each app-config emission recomputes the row states, using the current uiState value as
        // the fallback input for each helper call.
        autoSubscribe(getAppConfigUseCase.getAppConfigObservable().observeOn(mainThread),
            onNext = {
                uiState.value?.let { prev ->
                    appConfigFwButtonState = appConfigStateHelper.createItemState(
                        it.about.items,
                        "fw_update_button",
                        prev.fwUpgradeButton.state
                    )
                    // While an operation is in progress the button must stay as the operation set
                    // it (disabled), otherwise a config update could re-enable it mid-sync; the
                    // config-derived state is still stored above so it is applied when the
                    // operation ends.
                    val finalFwButtonState = if (prev.inProgress) {
                        // uiState includes disabled ItemState
                        prev.fwUpgradeButton
                    } else {
                        // Uses the state just stored in appConfigFwButtonState in this same
                        // callback.
                        appConfigFwButtonState!!
                    }
                    // Program options are matched by code with firstOrNull, so a missing code
                    // passes null to selectState together with the previous state.
                    uiState.onNext(
                        prev.copy(
                            zWaveVersionPo = appConfigStateHelper.selectState(
                                it.about.programOptions.firstOrNull { item -> item.code == "zwave_version" }?.state,
                                prev.zWaveVersionPo
                            ),
                            voiceFileVersionPo = appConfigStateHelper.selectState(
                                it.about.programOptions.firstOrNull { item -> item.code == "voice_file_version" }?.state,
                                prev.voiceFileVersionPo
                            ),
                            errors = appConfigStateHelper.createItemState(
                                it.about.items,
                                "errors",
                                prev.errors.state
                            ),
                            fwUpgradeButton = finalFwButtonState,
                            firmwareUpdateModeButton = appConfigStateHelper.createItemState(
                                it.about.items,
                                "firmware_update_mode",
                                prev.firmwareUpdateModeButton.state
                            )
                        )
                    )
                }
            },
            onError = {
                log("Observe AppConfig error", it)
            })
    }

    /**
     * Subscriptions to the two subjects are made after updateMezzoInfo has already pushed its
     * in-progress state; since both are BehaviorSubjects the view still receives the latest values
     * on subscribe.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // These two observers must be running for the screen to reflect program-option values and
        // the update-mode label.
        observeMezzoInfo()
        observeFirmwareUpdateMode()
        updateMezzoInfo()

        // Every new MezzoAboutConfig replaces the whole About section in the view.
        autoSubscribe(mezzoAboutSubject.switchThread(ioThread, mainThread),
            onNext = {
                viewState.fillAbout(it)
            })

        autoSubscribe(uiState.switchThread(ioThread, mainThread),
            onNext = {
                viewState.setUiState(it)
            }
        )
    }

    /**
     * combineLatest only emits after every source has emitted once, so each source is prefixed
     * with "" to get an immediate all-blank emission; afterwards any single option change re-emits
     * the full config with the other nine latest values.
     */
    private fun observeMezzoInfo() {
        val observable = Flowable.combineLatest(
            listOf(
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.FirmwareVersion)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.Serial)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.CellularType)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.CellularImeiNumber)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.SimIccid)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.MainBoardRevision)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.BootLoaderRevision)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.ZWaveRevision)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.VoiceFileRevision)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST),
                getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.RouterRevision)
                    .startWithItem("")
                    .toFlowable(BackpressureStrategy.LATEST)
            ),
        ) { array ->
            if (array.size != 10) {
                // Guards the index mapping below; error throws IllegalStateException, which ends
                // the stream and reaches the onError handler further down.
                error("Expect 10 program options for every observable query")
            }
            // Array positions follow the order of the list above, e.g. index 2 is CellularType and
            // index 9 is RouterRevision.
            MezzoAboutConfig(
                appVersion = array[0].toString(),
                appSerial = array[1].toString(),
                cellularType = Po1374Type.findTypeByValue(array[2].toString())?.let {
                    // The raw enum value is cached for the attachments request while the UI shows
                    // the enum name; an unknown value shows "" and leaves the cache unchanged.
                    cellularTypeValue = it.value
                    it.name
                } ?: "",
                cellularImei = array[3].toString().also {
                    // Only non-empty values are cached, so the initial "" from startWithItem never
                    // overwrites a previously known IMEI.
                    if (it.isNotEmpty()) {
                        imei = it
                    }
                },
                appIccId = array[4].toString(),
                mainBoard = array[5].toString(),
                bootLoader = array[6].toString().also {
                    // Same rule for the bootloader revision: blanks from startup do not clear the
                    // cache.
                    if (it.isNotEmpty()) {
                        bootLoaderRev = it
                    }
                },
                appZWaveRev = array[7].toString(),
                appSoundRev = array[8].toString().also {
                    // Same rule for the voice file revision used later as voiceTypeCode.
                    if (it.isNotEmpty()) {
                        voiceRev = it
                    }
                },
                appRouterRev = array[9].toString()
            )
        }

        // On error the combined stream terminates, so later program-option changes are no longer
        // shown on this screen.
        autoSubscribe(observable.switchThread(ioThread, mainThread),
            onNext = {
                mezzoAboutSubject.onNext(it)
            },
            onError = {
                log("Error while observe Mezzo info Program Options", it)
                viewState.showMessageSnackbar(UiText.StringResource(R.string.unknown_error))
            })
    }

    /**
     * The update-mode label follows the visibility of its row: distinctUntilChanged stops every
     * unrelated uiState change, such as inProgress toggling, from restarting the inner flow.
     */
    private fun observeFirmwareUpdateMode() {
        val observable = uiState.toFlowable(BackpressureStrategy.LATEST)
            .map { it.firmwareUpdateModeButton.state }
            .distinctUntilChanged()
            .switchMap {
                // switchMap cancels the program-option flow as soon as the row becomes non-visible
                // and starts a fresh one when it becomes visible again.
                if (it == ViewState.VISIBLE) {
                    // Null codes and codes unknown to FirmwareUpdateMode are dropped by
                    // mapNotNull, so the view keeps the last label it received.
                    getProgramOptionUseCase.getProgramOptionFlow(
                        programOptionConfig = ProgramOption.FirmwareUpdateMode,
                    )
                        .mapNotNull { code ->
                            code?.let(FirmwareUpdateMode.Companion::getByCode)
                                ?.let { mode -> UiText.StringResource(mode.label) }
                        }
                        .catch { e ->
                            log("Observe firmware update mode error", e)
                        }
                        .asObservable()
                        .toFlowable(BackpressureStrategy.LATEST)
                } else {
                    // Any non-visible state clears the label with an empty dynamic string.
                    Flowable.just(UiText.DynamicString(""))
                }
            }

        autoSubscribe(observable.switchThread(ioThread, mainThread),
            onNext = { text ->
                viewState.setFirmwareUpdateModeText(text)
            })
    }

    /**
     * Re-reads the update-mode option after a sync, skipped when the row is not visible.
     */
    private fun refreshFirmwareUpdateMode() {
        val state = uiState.getCurrentValue().firmwareUpdateModeButton.state
        if (state != ViewState.VISIBLE) {
            return
        }
        autoSubscribe(
            Single.fromCallable<Unit> {
                // The returned value is discarded; the label shown still comes only from the flow
                // in observeFirmwareUpdateMode.
                getProgramOptionUseCase.getProgramOption(ProgramOption.FirmwareUpdateMode)
            }.switchThread(ioThread, mainThread),
            onError = {
                log("Refresh firmware update mode failed", it)
            }
        )
    }

    // region Update Info

    fun updateMezzoInfo() {
        // Captured before the change so the button can be restored after sync if app config has
        // not provided a state.
        val buttonPrevState = uiState.getCurrentValue().fwUpgradeButton.state
        // A visible or disabled button becomes disabled during sync, while an invisible one stays
        // invisible, so the sync never reveals a hidden button.
        val buttonState =
            if (buttonPrevState == ViewState.VISIBLE || buttonPrevState == ViewState.DISABLED) {
                ViewState.DISABLED
            } else {
                buttonPrevState
            }

        uiState.value?.let {
            uiState.onNext(
                it.copy(
                    inProgress = true,
                    fwUpgradeButton = it.fwUpgradeButton.copy(
                        state = buttonState
                    )
                )
            )
        }

        // The About sync runs with counters ignored; the second flag is passed positionally as
        // true.
        autoSubscribe(
            SyncManager.sync(ignoreCounters = true, true, SyncDataType.ABOUT)
                .switchThread(ioThread, mainThread)
                .doAfterTerminate {
                    // Runs on success and on error: clears progress and restores the button, e.g.
                    // previous state VISIBLE with no config state yet gives VISIBLE again.
                    uiState.value?.let {
                        uiState.onNext(
                            it.copy(
                                inProgress = false,
                                fwUpgradeButton = it.fwUpgradeButton.copy(
                                    state = appConfigFwButtonState?.state ?: buttonPrevState
                                )
                            )
                        )
                    }
                    // Triggered after every sync, whatever its outcome.
                    refreshFirmwareUpdateMode()
                },
            onError = {
                log("Sync Mezzo info failed", it)
                client.disconnectAsync()
                viewState.showMessageSnackbar(UiText.DynamicString("Sync failed"))
            }
        )
    }

    // endregion

    // region Firmware update

    fun tryToUpdateFirmware() {
        // Disables the button and marks progress before the connection attempt so the user cannot
        // start a second upgrade.
        uiState.value?.let {
            uiState.onNext(
                it.copy(
                    inProgress = true,
                    fwUpgradeButton = it.fwUpgradeButton.copy(
                        state = ViewState.DISABLED
                    )
                )
            )
        }

        autoSubscribe(
            Single.fromCallable {
                // Only ONLINE counts as success; any other result gives false, and exceptions
                // thrown by connect go to the error handler below.
                client.connect() == OpenConnectionResult.ONLINE
            }.switchThread(ioThread, mainThread),
            { success ->
                if (success && client.isDirect) {
                    // On the direct path inProgress stays true; it is cleared later by
                    // updateFirmware, checkFirmwareReleases or getFirmware.
                    updateFirmware()
                } else if (success && client.isRemote) {
                    uiState.value?.let {
                        uiState.onNext(
                            it.copy(
                                inProgress = false,
                                fwUpgradeButton = it.fwUpgradeButton.copy(
                                    state = ViewState.VISIBLE
                                )
                            )
                        )
                    }
                    viewState.showMessageSnackbar(
                        UiText.StringResource(R.string.error_not_available_via_remote_connection)
                    )
                } else if (!success) {
                    uiState.value?.let {
                        uiState.onNext(
                            it.copy(
                                inProgress = false,
                                fwUpgradeButton = it.fwUpgradeButton.copy(
                                    state = ViewState.VISIBLE
                                )
                            )
                        )
                    }
                    viewState.showMessageSnackbar(UiText.StringResource(R.string.sphere_mezzo_offline_desc))
                } else {
                    uiState.value?.let {
                        uiState.onNext(
                            it.copy(
                                inProgress = false,
                                fwUpgradeButton = it.fwUpgradeButton.copy(
                                    state = ViewState.VISIBLE
                                )
                            )
                        )
                    }
                    viewState.showMessageSnackbar(UiText.StringResource(R.string.unknown_error))
                }
            }, { error ->
                log("Error while opening the connection for FW update", error)
                // Connection exceptions show the same offline message as a non-ONLINE result.
                viewState.showMessageSnackbar(UiText.StringResource(R.string.sphere_mezzo_offline_desc))

                uiState.value?.let {
                    uiState.onNext(
                        it.copy(
                            inProgress = false,
                            fwUpgradeButton = it.fwUpgradeButton.copy(
                                state = ViewState.VISIBLE
                            )
                        )
                    )
                }
            }
        )
    }

    /**
     * Reads the hub's current firmware version, then checks for a release newer than it.
     */
    private fun updateFirmware() {
        autoSubscribe(
            getHubFirmwareVersionSingle()
                .switchThread(ioThread, mainThread),
            { currentFirmware ->
                checkFirmwareReleases(currentFirmware)
            },
            { e ->
                log("Error while trying to connect to hub: ", e)
                // Any failure here ends the operation and makes the button usable again before the
                // error is reported.
                uiState.value?.let {
                    uiState.onNext(
                        it.copy(
                            inProgress = false,
                            fwUpgradeButton = it.fwUpgradeButton.copy(
                                state = ViewState.VISIBLE
                            )
                        )
                    )
                }

                // Command failures are told apart by error code: -203 is logged as boot mode and
                // opens the upgrade dialog with a default FirmwareUpgradeInfo, -10001 shows the
                // exception message, and any other code asks to check the hub connection.
                if (e is CommandFailedException) {
                    when (e.errorCode) {
                        -203 -> {
                            log("Device is in boot mode")
                            viewState.showFirmwareUpgradeDialog(FirmwareUpgradeInfo())
                        }
                        -10001 -> {
                            log("Error during sync", e)
                            viewState.showMessageSnackbar(
                                UiText.DynamicString(e.message ?: "Error during sync")
                            )
                        }
                        else -> {
                            log("Connection error while trying to update firmware", e)
                            viewState.showMessageSnackbar(
                                UiText.StringResource(R.string.check_hub_connection)
                            )
                        }
                    }
                } else {
                    // Errors that are not CommandFailedException get a fixed retry message.
                    log("Unknown error while trying to update firmware", e)
                    viewState.showMessageSnackbar(
                        message = UiText.DynamicString("Unknown error occurred. Please try again")
                    )
                }
            }
        )
    }

    // QR payload: serial|ssid||ip|port|password
    fun showQrCode() {
        // Example: serial S1, ssid net, null ip, port 80 and password pw build "S1|net|||80|pw"; a
        // null ip, port or password leaves its field empty but keeps the separators.
        hubProvider.hub?.let {
            val password: String = ProgramOption.HomePassword.get() ?: ""
            viewState.showQrCode(
                buildString {
                    append("${it.serial}|${it.ssid}||")
                    append("${it.ip ?: ""}|")
                    append("${it.port ?: ""}|")
                    append(password)
                })
        } ?: run {
            // Without a hub no QR code is built and a generic error is shown.
            log("Error while trying to create QR code, hub is null")
            viewState.showMessageSnackbar(UiText.StringResource(R.string.unknown_error))
        }
    }

    /**
     * Asks the factory API for the release that follows currentFirmware and routes on its code.
     */
    private fun checkFirmwareReleases(currentFirmware: String) {
        autoSubscribe(
            Single.fromCallable {
                factoryApi.getFirmwareRelease(currentFirmware)
            }.switchThread(),
            { release: FirmwareRelease ->
                when (release.code) {
                    // Codes 0 and 101 both continue to attachment lookup; messages are joined with
                    // blank lines between them, and progress stays on until getFirmware finishes.
                    0, 101 -> {
                        getFirmware(
                            releaseId = release.releaseId,
                            voiceCode = release.customerType.voiceTypeCode,
                            message = release.messages.joinToString("\n\n")
                        )
                    }
                    // For 404 the first server message is shown if there is one, otherwise the
                    // no-firmware string.
                    404 -> {
                        log("404 error code while get new firmware release")
                        uiState.value?.let {
                            uiState.onNext(
                                it.copy(
                                    inProgress = false,
                                    fwUpgradeButton = it.fwUpgradeButton.copy(
                                        state = ViewState.VISIBLE
                                    )
                                )
                            )
                        }
                        release.messages.firstOrNull()?.let {
                            viewState.showMessageSnackbar(UiText.DynamicString(it))
                        } ?: viewState.showMessageSnackbar(UiText.StringResource(R.string.firmware_update_strings_no_available_fw))
                    }
                    else -> {
                        // Any other code is treated as no available firmware after re-enabling the
                        // button.
                        log("Unsupported code from getFirmwareRelease api")
                        uiState.value?.let {
                            uiState.onNext(
                                it.copy(
                                    inProgress = false,
                                    fwUpgradeButton = it.fwUpgradeButton.copy(
                                        state = ViewState.VISIBLE
                                    )
                                )
                            )
                        }
                        viewState.showMessageSnackbar(UiText.StringResource(R.string.firmware_update_strings_no_available_fw))
                    }
                }
            },
            {
                // On failure the exception message is shown when present, otherwise a no-response
                // string.
                log("Get latest firmware release for FW:$currentFirmware error", it)
                uiState.value?.let {
                    uiState.onNext(
                        it.copy(
                            inProgress = false,
                            fwUpgradeButton = it.fwUpgradeButton.copy(
                                state = ViewState.VISIBLE
                            )
                        )
                    )
                }
                it.message?.let { msg ->
                    viewState.showMessageSnackbar(UiText.DynamicString(msg))
                } ?: viewState.showMessageSnackbar(UiText.StringResource(R.string.error_no_response))
            })
    }

    /**
     * Fetches the attachments for a release and offers the first one for installation.
     */
    private fun getFirmware(
        releaseId: String,
        voiceCode: String,
        message: String
    ) {
        autoSubscribe(
            Single.fromCallable {
                // Each value prefers the cache from observeMezzoInfo and otherwise reads the
                // option now; blank values become null, e.g. a stored "  " IMEI is sent as null.
                val imei = imei ?: ProgramOption.CellularImeiNumber.get()?.takeIf { it.isNotBlank() }
                // The cellular type is mapped through Po1374Type, so a value the enum does not
                // know is sent as null.
                val cellular = cellularTypeValue
                    ?: ProgramOption.CellularType.get()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { Po1374Type.findTypeByValue(it)?.value }
                val bootLoaderRev = bootLoaderRev
                    ?: ProgramOption.BootLoaderRevision.get()?.takeIf { it.isNotBlank() }
                val voiceRev = voiceRev
                    ?: ProgramOption.VoiceFileRevision.get()?.takeIf { it.isNotBlank() }

                // Runs inside fromCallable, so any exception from this request reaches the error
                // handler below.
                factoryApi.getFirmwareAttachments(
                    releaseId = releaseId,
                    imei = imei,
                    cellularTypeCode = cellular,
                    bootloaderTypeCode = bootLoaderRev,
                    voiceTypeCode = voiceRev,
                    customerTypeCode = voiceCode,
                ).attachments
            }.switchThread(ioThread, mainThread)
                .doAfterTerminate {
                    // Runs after success or error, so progress always ends and the button is shown
                    // again once attachments are known.
                    uiState.value?.let {
                        uiState.onNext(
                            it.copy(
                                inProgress = false,
                                fwUpgradeButton = it.fwUpgradeButton.copy(
                                    state = ViewState.VISIBLE
                                )
                            )
                        )
                    }
                },
            {
                // An empty list means nothing to install and is reported as up to date.
                if (it.isEmpty()) {
                    viewState.showMessageSnackbar(
                        UiText.StringResource(R.string.up_to_date_message)
                    )
                } else {
                    // Only the first attachment is offered; the dialog text combines the release
                    // message and its display title.
                    val attachment = it.first()
                    viewState.showMessageDialog(
                        UiText.StringResource(
                            R.string.fw_upgrade_upgrade_device_message,
                            message,
                            attachment.displayTitle
                        ),
                        {
                            // Accepting the dialog passes the attachment's URL, file name and
                            // version code to the upgrade dialog.
                            viewState.showFirmwareUpgradeDialog(
                                FirmwareUpgradeInfo(
                                    nvdUrl = attachment.url,
                                    fwFileName = attachment.fileName,
                                    fwVersionName = attachment.versionCode
                                )
                            )
                        }
                    )
                }
            },
            { error ->
                log("Get attachments for releaseId:$releaseId error", error)
                // Error text follows the same pattern as checkFirmwareReleases: the exception
                // message, or a no-response string.
                error.message?.let {
                    viewState.showMessageSnackbar(UiText.DynamicString(it))
                } ?: viewState.showMessageSnackbar(UiText.StringResource(R.string.error_no_response))
            })
    }

    /**
     * Reads the firmware version program option, substituting "" for null, and writes it to the
     * current hub and its database entry before emitting it.
     */
    private fun getHubFirmwareVersionSingle(): Single<String> {
        return single {
            (getProgramOptionUseCase.getProgramOption(ProgramOption.FirmwareVersion) ?: "").also {
                // With no hub the version is still emitted; only the write is skipped.
                hubProvider.hub?.let { hub ->
                    hub.firmware = it
                    hub.updateDb()
                }
            }
        }
    }

    // endregion

}
