/*
 * Keeps the hardware settings screen's state in one BehaviorSubject of HardwareUiState and passes
 * it to the view. Three streams opened in init change that state. The LowPowerMode and MezzoLight
 * program options each rewrite the message of one item, and the app config recomputes all eleven
 * items by config key. Every update copies the latest value and emits the copy while holding a
 * lock on the subject. The view gets the state once it first attaches, setMezzoLightsValue writes
 * the light option, and synchronize re-reads both options while the view shows sync progress.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.fragment.hardware.LowPowerModesFragment
import com.fenletor.android.mezzo.mvp.view.iView.HardwareSettingsView
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText.DynamicString
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText.StringResource
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import moxy.InjectViewState

/**
 * Moxy builds the viewState proxy for HardwareSettingsView from this annotation, and every
 * viewState call below goes through it.
 */
@InjectViewState
class HardwareSettingsPresenter(
    getAppConfigUseCase: GetAppConfigUseCase,
    private val hubProvider: HubProvider,
    private val viewStateHelper: AppConfigStateHelper,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
    private val getProgramOptionUseCase: GetProgramOptionUseCase
) : BaseMvpPresenter<HardwareSettingsView>(), ILoggable {

    /**
     * Starts with all eleven items DISABLED, and the light and power mode items show the progress
     * text as their message until their option streams emit. As a BehaviorSubject, it hands each
     * new subscriber the latest state first.
     */
    private val uiState: BehaviorSubject<HardwareUiState> =
        BehaviorSubject.createDefault(
            HardwareUiState(
                connectivityButton = ItemState(
                    title = StringResource(R.string.settings_hardware_connectivity),
                    state = ViewState.DISABLED
                ),
                cloudActivityButton = ItemState(
                    title = StringResource(R.string.settings_home_my_activity),
                    state = ViewState.DISABLED
                ),
                cloudBackupsButton = ItemState(
                    title = StringResource(R.string.backup_restore_backups),
                    state = ViewState.DISABLED
                ),
                deviceLightsButton = ItemViewState(
                    title = StringResource(R.string.settings_mezzo_light),
                    message = StringResource(R.string.zwave_info_progress),
                    state = ViewState.DISABLED
                ),
                soundsButton = ItemState(
                    title = StringResource(R.string.hardware_sound_settings),
                    state = ViewState.DISABLED
                ),
                deviceTimeButton = ItemState(
                    title = StringResource(R.string.settings_mezzo_date_time),
                    state = ViewState.DISABLED
                ),
                lowPowerModesButton = ItemViewState(
                    title = StringResource(R.string.settings_mezzo_power_mode),
                    message = StringResource(R.string.zwave_info_progress),
                    state = ViewState.DISABLED
                ),
                twrDevicesHealthButton = ItemState(
                    title = StringResource(R.string.twr_device_health_twr_devices),
                    state = ViewState.DISABLED
                ),
                rebootDeviceButton = ItemState(
                    title = StringResource(R.string.hardware_settings_reboot_device),
                    state = ViewState.DISABLED
                ),
                factoryDefaultButton = ItemState(
                    title = StringResource(R.string.settings_mezzo_reset),
                    state = ViewState.DISABLED
                ),
                hardwareErrorsButton = ItemState(
                    title = StringResource(R.string.settings_hardware_errors),
                    state = ViewState.DISABLED
                )
            )
        )

    /**
     * All three subscriptions read uiState.value, copy it and emit the copy inside
     * synchronized(uiState), so one stream cannot emit a stale copy over another stream's update.
     * The value is null only if the subject has terminated, and then the update is skipped.
     */
    init {
        // Each LowPowerMode code emitted goes through PowerMode.fromCode to a string resource,
        // which becomes the low power item's message; the item's state is left unchanged.
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.LowPowerMode)
            .subscribeOn(ioThread)
            .autoSubscribe(
                onNext = { powerMode ->
                    synchronized(uiState) { uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                lowPowerModesButton = state.lowPowerModesButton.copy(
                                    message = StringResource(
                                        LowPowerModesFragment.PowerMode.fromCode(powerMode).resId
                                    )
                                )
                            )
                        )
                    } }
                },
                onError = {
                    log("Failed to observe LowPowerMode PO", it)
                }
            )

        // Each MezzoLight value goes through LightItem.fromValue, and its text becomes the message
        // as a DynamicString. This is the only place the light message changes, including after
        // setMezzoLightsValue.
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.MezzoLight)
            .subscribeOn(ioThread)
            .autoSubscribe(
                onNext = { lightValue ->
                    synchronized(uiState) { uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                deviceLightsButton = state.deviceLightsButton.copy(
                                    message = DynamicString(
                                        HardwareUiState.LightItem.fromValue(lightValue).text
                                    )
                                )
                            )
                        )
                    } }
                },
                onError = {
                    log("Failed to observe MezzoLights PO", it)
                }
            )

        // Every app config emission rebuilds all eleven items from appConfig.hardware.items,
        // looking each up by its own string key and passing its current state. The two items that
        // carry a message also pass their current message to createItemViewState, so text already
        // set by the option streams is handed over rather than dropped here.
        getAppConfigUseCase.getAppConfigObservable()
            .subscribeOn(ioThread)
            .autoSubscribe(
                onNext = { appConfig ->
                    synchronized(uiState) { uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                connectivityButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "connectivity",
                                    state.connectivityButton.state
                                ),
                                cloudActivityButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "cloud_activity",
                                    state.cloudActivityButton.state
                                ),
                                cloudBackupsButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "cloud_backups",
                                    state.cloudBackupsButton.state
                                ),
                                deviceLightsButton = viewStateHelper.createItemViewState(
                                    appConfig.hardware.items,
                                    "device_lights",
                                    state.deviceLightsButton.message,
                                    state.deviceLightsButton.state
                                ),
                                soundsButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "sounds",
                                    state.soundsButton.state
                                ),
                                deviceTimeButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "device_time",
                                    state.deviceTimeButton.state
                                ),
                                lowPowerModesButton = viewStateHelper.createItemViewState(
                                    appConfig.hardware.items,
                                    "low_power_modes",
                                    state.lowPowerModesButton.message,
                                    state.lowPowerModesButton.state
                                ),
                                twrDevicesHealthButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "twr_devices_health",
                                    state.twrDevicesHealthButton.state
                                ),
                                rebootDeviceButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "reboot_device",
                                    state.rebootDeviceButton.state
                                ),
                                factoryDefaultButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "factory_default",
                                    state.factoryDefaultButton.state
                                ),
                                hardwareErrorsButton = viewStateHelper.createItemState(
                                    appConfig.hardware.items,
                                    "hardware_errors",
                                    state.hardwareErrorsButton.state
                                )
                            )
                        )
                    } }
                },
                onError = {
                    log("Failed to observe AppConfig", it)
                }
            )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Because uiState is a BehaviorSubject, this gets the current state at once and then every
        // later copy, and hands each to setUiState after switching from ioThread to mainThread.
        uiState.switchThread(ioThread, mainThread)
            .autoSubscribe(
                onNext = {
                    viewState.setUiState(it)
                }
            )
    }

    /**
     * Writes the new light value on ioThread and reports only failures, through the log. The
     * screen is not touched here; its light message follows the MezzoLight stream opened in init.
     */
    fun setMezzoLightsValue(value: Int) {
        Completable.fromCallable {
            // fromCallable ignores the setter's return value, and only a thrown exception reaches
            // onError.
            setProgramOptionUseCase.setProgramOption(ProgramOption.MezzoLight, value)
        }
            .subscribeOn(ioThread)
            .autoSubscribe(
                onError = {
                    log("Failed to set MezzoLights PO", it)
                }
            )
    }

    fun synchronize() {
        // Ness Central and Ness Central Gen2 hubs skip the sync: no progress is shown and nothing
        // is read.
        if (hubProvider.requireHub().type.isNessCentralOrNessCentralGen2()) return
        viewState.startSync()
        // concatWith runs the LowPowerMode read and then the MezzoLight read, one after the other.
        // If the first throws, the second is never tried and the chain goes straight to onError.
        // The values the reads return are discarded, and only success or failure is used.
        Completable.fromCallable {
            getProgramOptionUseCase.getProgramOption(ProgramOption.LowPowerMode)
        }
            .concatWith(Completable.fromCallable {
                getProgramOptionUseCase.getProgramOption(ProgramOption.MezzoLight)
            })
            .switchThread(ioThread, mainThread)
            .doOnTerminate {
                // doOnTerminate runs on completion and on error, so the progress started by
                // startSync ends either way unless the subscription is disposed first. An error
                // whose message is null is only logged, with no showError.
                viewState.stopSync()
            }
            .autoSubscribe(
                onComplete = {
                    log("Sync completed")
                },
                onError = {
                    log("Failed to sync", it)
                    it.message?.let { message ->
                        viewState.showError(message)
                    }
                }
            )
    }
}
