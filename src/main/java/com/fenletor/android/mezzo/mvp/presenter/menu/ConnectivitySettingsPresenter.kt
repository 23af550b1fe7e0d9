/*
 * Holds the connectivity screen's state in one BehaviorSubject of ConnectivityUiState and pushes
 * every new value to the view. Each source replaces only its own part of the state by copying the
 * current value: the app-config stream in init, and one program-option stream per item, most of
 * them started in onFirstViewAttach. refresh runs a fixed sequence of program-option reads and an
 * ABOUT sync, and turns the view's swipe-refresh control on and off around them.
 * toggleCellularAntennaMode writes the antenna option and, if the write fails, puts the switch
 * back to the value it had before.
 */
package com.fenletor.android.mezzo.mvp.presenter.menu

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.GetProgramOptionUseCase
import com.fenletor.android.mezzo.mvi.useCase.addDevice.SetProgramOptionUseCase
import com.fenletor.android.mezzo.mvp.model.menu.CellularOperationMode
import com.fenletor.android.mezzo.mvp.model.menu.CloudConnectionMethod
import com.fenletor.android.mezzo.mvp.model.menu.ExternalAntennaMode
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.menu.ConnectivityView
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.programOptions.ProgramOption
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * The hub type is read from hubProvider at construction and again on each antenna or app-config
 * update, so every one of these reads needs a hub from hubProvider.
 */
class ConnectivitySettingsPresenter(
    getAppConfigUseCase: GetAppConfigUseCase,
    private val prOpRequester: IPoSocketRequester,
    private val viewStateHelper: AppConfigStateHelper,
    private val hubProvider: HubProvider,
    private val getProgramOptionUseCase: GetProgramOptionUseCase,
    private val setProgramOptionUseCase: SetProgramOptionUseCase,
) : BaseMvpPresenter<ConnectivityView>(), ILoggable {

    /**
     * Starting state shown before any stream emits: IP and operation mode show "n/a", network
     * settings shows "none" and is disabled, cellular strength shows "0", and the cloud method
     * item starts invisible. The second argument of the antenna item is the hub's Gen2 flag. The
     * switch starts off.
     */
    private val uiState = BehaviorSubject.createDefault(
        ConnectivityUiState(
            wifiStatusButton = ItemViewState(
                UiText.StringResource(R.string.connectivity_device_ip),
                UiText.StringResource(R.string.na),
                ViewState.VISIBLE
            ),
            networkSettingsButton = ItemViewState(
                UiText.StringResource(R.string.network_mode_network_settings),
                UiText.StringResource(R.string.my_network_none),
                ViewState.DISABLED
            ),
            cellularOperationModeButton = ItemViewState(
                UiText.StringResource(R.string.settings_mezzo_cellular_operation_mode),
                UiText.StringResource(R.string.na),
                ViewState.DISABLED
            ),
            cellularAntennaModeButton = ConnectivityUiState.CellularAntennaItemState(
                item = ItemViewState(
                    UiText.StringResource(R.string.cellular_antenna_mode),
                    UiText.StringResource(R.string.zwave_info_progress),
                    ViewState.DISABLED
                ),
                hubProvider.requireHub().type.isNessCentralGen2(),
                isCellularAntennaModeEnabled = false
            ),
            cellularStrengthButton = ItemViewState(
                UiText.StringResource(R.string.settings_cellular_strength),
                UiText.DynamicString("0"),
                ViewState.VISIBLE
            ),
            cloudConnectionMethodButton = ItemViewState(
                UiText.StringResource(R.string.server_connection_method),
                UiText.StringResource(R.string.zwave_info_progress),
                ViewState.INVISIBLE
            )
        )
    )

    /**
     * This runs at construction, before any view is attached, so config changes reach uiState at
     * once. Each config emission rebuilds five items from the config's connectivity items, keyed
     * by the string ids below. The current message and state of each item are passed in as well.
     * cellularStrengthButton is not part of this copy and keeps its current value. The antenna
     * switch value is carried over unchanged.
     */
    init {
        getAppConfigUseCase.getAppConfigObservable()
            .observeOn(getMainThread())
            .autoSubscribe(
                onNext = { appConfig ->
                    uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                wifiStatusButton = viewStateHelper.createItemViewState(
                                    appConfig.connectivity.items,
                                    "device_wifi_status",
                                    state.wifiStatusButton.message,
                                    state.wifiStatusButton.state
                                ),
                                networkSettingsButton = viewStateHelper.createItemViewState(
                                    appConfig.connectivity.items,
                                    "network_settings",
                                    state.networkSettingsButton.message,
                                    state.networkSettingsButton.state
                                ),
                                cellularOperationModeButton = viewStateHelper.createItemViewState(
                                    appConfig.connectivity.items,
                                    "cellular_operation_mode",
                                    state.cellularOperationModeButton.message,
                                    state.cellularOperationModeButton.state
                                ),
                                cellularAntennaModeButton = ConnectivityUiState.CellularAntennaItemState(
                                    item = viewStateHelper.createItemViewState(
                                        appConfig.connectivity.items,
                                        "cellular_antenna_mode",
                                        state.cellularAntennaModeButton.item.message,
                                        state.cellularAntennaModeButton.item.state
                                    ),
                                    hubProvider.requireHub().type.isNessCentralGen2(),
                                    isCellularAntennaModeEnabled = state.cellularAntennaModeButton.isCellularAntennaModeEnabled
                                ),
                                cloudConnectionMethodButton = viewStateHelper.createItemViewState(
                                    appConfig.connectivity.items,
                                    "cloud_connection_method",
                                    state.cloudConnectionMethodButton.message,
                                    state.cloudConnectionMethodButton.state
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
     * refresh is called first so the requests begin while the option subscriptions are still being
     * set up. The final subscription forwards uiState to the view, and because uiState is a
     * BehaviorSubject the view gets the current state as soon as it subscribes.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        refresh()
        subscribeToIp()
        subscribeToCellularOpMode()
        subscribeToCellularStrength()
        subscribeToCloudConnectionMode()
        subscribeToCellularAntenna()
        // Unlike the other option streams, this one is subscribed directly and added to
        // compositeDisposable. Its values are mapped here on the main thread instead of in a
        // separate method.
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.RouterMode).observeOn(getMainThread()).subscribe({
            // Router mode option code to its label
            val value = when (it) {
                // Example: code 2 shows the Wi-Fi router mode label, and any code outside 0 to 4
                // falls through to the "none" label.
                0 -> R.string.network_router_mode_ap
                1 -> R.string.network_router_mode_apc
                2 -> R.string.network_router_mode_wifi
                3 -> R.string.my_network_network_router_mode_default
                4 -> R.string.my_network_network_router_mode_ethernet_only
                else -> R.string.my_network_none
            }
            // Only the message is replaced. The item's enabled or disabled state still comes from
            // the initial state or the app config.
            uiState.value?.let { state ->
                uiState.onNext(
                    state.copy(
                        networkSettingsButton = state.networkSettingsButton.copy(
                            message = UiText.StringResource(value)
                        )
                    )
                )
            }
        }, {
            // The error is logged without the throwable, and the label keeps its previous value.
            log("Error while get router mode")
        }).addTo(compositeDisposable)
        // Each state, including the first one replayed by the subject, is passed whole to the view
        // through setUiState.
        uiState.switchThread(getIoThread(), getMainThread()).autoSubscribe({
            viewState.setUiState(it)
        })
    }

    /**
     * concatArray runs the five sources one after another. The first one to fail stops the rest,
     * and the view then shows the no-internet error. For example, if the cellular mode read fails,
     * the IP, signal and sync steps are skipped.
     */
    fun refresh() {
        Completable.concatArray(
            getRouterModeCompletable(),
            getCellularOpModeCompletable(),
            getMezzoIpUpdateCompletable(),
            getCellularStrength(),
            SyncManager.sync(false, true, SyncDataType.ABOUT).toCompletable()
        ).let { request ->
            completable {
                // This runs on the main thread, before any request starts.
                viewState.setSwipeRefreshViewEnabled(true)
            }.switchThread(getMainThread(), getIoThread()).andThen(request)
                .observeOn(getMainThread())
                .doOnTerminate {
                    // doOnTerminate runs on both completion and error, so the swipe-refresh
                    // control is always switched off once the sequence ends.
                    viewState.setSwipeRefreshViewEnabled(false)
                }
                .autoSubscribe(
                    onError = {
                        viewState.showError(getStringBy(R.string.error_no_internet))
                    })
        }
    }

    /**
     * The switch value is captured before the write so it can be restored if the write fails. A
     * successful write does not change uiState here; the new value reaches the switch only through
     * the ExternalAntenna stream in subscribeToCellularAntenna.
     */
    fun toggleCellularAntennaMode(isChecked: Boolean) {
        val prevState = uiState.value?.cellularAntennaModeButton?.isCellularAntennaModeEnabled

        // A checked switch writes the EXTERNAL_ANTENNA code, and an unchecked one writes
        // INTERNAL_ANTENNA. The write runs off the main thread, and the outcome is handled on the
        // main thread.
        Completable.fromCallable {
            setProgramOptionUseCase.setProgramOption(
                ProgramOption.ExternalAntenna,
                if (isChecked) ExternalAntennaMode.EXTERNAL_ANTENNA.code else ExternalAntennaMode.INTERNAL_ANTENNA.code,
            )
        }.switchThread(getIoThread(), getMainThread())
            .autoSubscribe(
                onError = {
                    log("Error while set cellular antenna mode to:$isChecked", it)
                    viewState.showError(
                        UiText.fromThrowable(
                            it,
                            R.string.unknown_error
                        )
                    )
                    val prevStateInner = prevState

                    // Roll the switch back to the previous value
                    if (prevStateInner != null) {
                        // A new state is emitted even when it equals the current one, so the view
                        // renders the switch again at its earlier position, not the position the
                        // user tapped.
                        uiState.value?.let { state ->
                            uiState.onNext(
                                state.copy(
                                    cellularAntennaModeButton = state.cellularAntennaModeButton.copy(
                                        isCellularAntennaModeEnabled = prevStateInner
                                    )
                                )
                            )
                        }
                    }
                }
            )
    }

    /**
     * The dialler code is turned into a label based on both the code and the hub type, so the same
     * code can give different labels on different hubs. Only the message changes; the item stays
     * disabled unless the app config says otherwise.
     */
    private fun subscribeToCellularOpMode() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.CellularDialler).switchThread(
            getIoThread(),
            getMainThread()
        ).autoSubscribe(
            onNext = {
                val label = UiText.StringResource(
                    CellularOperationMode.getByCode(it, hubProvider.requireHub().type).label
                )
                uiState.value?.let { state ->
                    uiState.onNext(
                        state.copy(
                            cellularOperationModeButton = state.cellularOperationModeButton.copy(
                                message = label
                            )
                        )
                    )
                }
            },
            onError = {
                log("Error while get cellular operation mode", it)
            }
        )
    }

    /**
     * This only updates the message. Whether the item can be seen depends on its initial INVISIBLE
     * state and on the app config.
     */
    private fun subscribeToCloudConnectionMode() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.CloudConnection)
            .switchThread(
                getIoThread(),
                getMainThread()
            ).autoSubscribe(
                onNext = {
                    uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                cloudConnectionMethodButton = state.cloudConnectionMethodButton.copy(
                                    message = UiText.StringResource(
                                        CloudConnectionMethod.getByCode(it, hubProvider.requireHub().type).title
                                    )
                                )
                            )
                        )
                    }
                },
                onError = {
                    log("Error while get cloud connection method", it)
                }
            )
    }

    /**
     * antennaMode is found by comparing codes against the entries directly, so an unknown code
     * gives null rather than depending on how getByCode treats unknown codes.
     */
    private fun subscribeToCellularAntenna() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.ExternalAntenna)
            .switchThread(
                getIoThread(),
                getMainThread()
            ).autoSubscribe(
                onNext = {
                    val antennaMode = ExternalAntennaMode.entries.firstOrNull { mode -> mode.code == it }
                    val modeString = if (hubProvider.requireHub().type.isNessCentralGen2()) {
                        // Only Gen2 hubs show a mode label.
                        UiText.StringResource(
                            ExternalAntennaMode.getByCode(it).label
                        )
                    } else {
                        // Other hub types get an empty message.
                        UiText.Empty
                    }
                    uiState.value?.let { state ->
                        val gen2Device = hubProvider.requireHub().type.isNessCentralGen2()
                        // Only EXTERNAL_ANTENNA turns the switch on. INTERNAL_ANTENNA, or a code
                        // that matches no entry, turns it off.
                        val isExternalAntennaMode = when (antennaMode) {
                            ExternalAntennaMode.EXTERNAL_ANTENNA -> true
                            else -> false
                        }
                        // The whole antenna item state is rebuilt, so the Gen2 flag is refreshed
                        // from the current hub and the switch matches the value the hub reported.
                        uiState.onNext(
                            state.copy(
                                cellularAntennaModeButton = ConnectivityUiState.CellularAntennaItemState(
                                    item = state.cellularAntennaModeButton.item.copy(
                                        message = modeString
                                    ),
                                    gen2Device,
                                    isExternalAntennaMode
                                )
                            )
                        )
                    }
                },
                onError = { error ->
                    log("Error while get cellular antenna mode", error)
                }
            )
    }

    /**
     * Shows the home router IP reported by the hub in the IP item.
     */
    private fun subscribeToIp() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.HomeRouterIp)
            .switchThread(
                getIoThread(),
                getMainThread()
            ).autoSubscribe(
                onNext = {
                    val ip = if (it.isNotBlank()) {
                        // Any non-blank value is shown exactly as received.
                        UiText.DynamicString(it)
                    } else {
                        // An empty or whitespace-only value shows "n/a" instead.
                        UiText.StringResource(R.string.na)
                    }
                    uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                wifiStatusButton = state.wifiStatusButton.copy(message = ip)
                            )
                        )
                    }
                },
                onError = {
                    log("Error while get home router ip")
                }
            )
    }

    /**
     * The signal value is shown as plain text with no unit or scaling. For example, a reported 17
     * is shown as "17".
     */
    private fun subscribeToCellularStrength() {
        getProgramOptionUseCase.getProgramOptionObservable(ProgramOption.GsmSignal)
            .switchThread(
                getIoThread(),
                getMainThread()
            ).autoSubscribe(
                onNext = { signalStrength ->
                    uiState.value?.let { state ->
                        uiState.onNext(
                            state.copy(
                                cellularStrengthButton = state.cellularStrengthButton.copy(
                                    message = UiText.DynamicString(
                                        signalStrength.toString()
                                    )
                                )
                            )
                        )
                    }
                },
                onError = {
                    log("Error while get cellular strength", it)
                }
            )
    }

    /**
     * The option value returned here is discarded. refresh only cares whether the read completes
     * or fails.
     */
    private fun getRouterModeCompletable() = Completable.fromCallable {
        getProgramOptionUseCase.getProgramOption(ProgramOption.RouterMode)
    }

    /**
     * As above, only success or failure of the dialler read matters.
     */
    private fun getCellularOpModeCompletable() = Completable.fromCallable {
        getProgramOptionUseCase.getProgramOption(ProgramOption.CellularDialler)
    }

    /**
     * As above, only success or failure of the signal read matters.
     */
    private fun getCellularStrength() = Completable.fromCallable {
        getProgramOptionUseCase.getProgramOption(ProgramOption.GsmSignal)
    }

    /**
     * Besides reading the IP, this step stores it on the hub object. The hub's ip is changed and
     * updateDb is called only when the read value is non-null, non-blank and different from the
     * stored ip. If there is no hub, nothing is written. For example, a blank result, or one equal
     * to the stored ip, leaves the hub untouched.
     */
    private fun getMezzoIpUpdateCompletable() =
        Completable.fromCallable {
            val ip: String? = getProgramOptionUseCase.getProgramOption(ProgramOption.HomeRouterIp)
            if (ip != null) {
                hubProvider.hub?.apply {
                    // Comparing with the stored ip first means updateDb is not called for a value
                    // that has not changed.
                    if (ip.isNotBlank() && this.ip != ip) {
                        log("Set Hub ip from:${this.ip} to:$ip")
                        this.ip = ip
                        updateDb()
                    }
                }
            }
        }
}
