/*
 * Keeps the device-list screen state in one BehaviorSubject and pushes every new value to the
 * view. Several streams write into that subject: app config sets the FAB state, the device list
 * observation sets the devices, the state-sync use case sets progress and the syncing flag, and a
 * full sync sets the refresh flag. View actions come in through processAction, which starts syncs,
 * state changes and deletes; results come back either through the state or as one-shot side
 * effects. The alreadyObserve and isDeleteDeviceCanceled flags carry information between actions.
 * onFirstViewAttach starts the view forwarding before the data streams, and TryLoadDevicesList
 * clears compositeDisposable and then rebuilds every subscription.
 */
package com.fenletor.android.mezzo.devicesList

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.exception.MezzoApiError
import com.fenletor.android.mezzo.devicesList.model.DeviceListState
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.android.mezzo.devicesList.useCase.DeleteDeviceUseCase
import com.fenletor.android.mezzo.devicesList.useCase.IsDeviceSyncRequiredUseCase
import com.fenletor.android.mezzo.devicesList.useCase.ObserveDevicesListUseCase
import com.fenletor.android.mezzo.devicesList.useCase.RefreshDevicesStatesUseCase
import com.fenletor.android.mezzo.devicesList.useCase.SetDeviceStateUseCase
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.getCurrentValue
import com.fenletor.android.mezzo.utils.getIoThread
import com.fenletor.android.mezzo.utils.getMainThread
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DevicesListPresenter(
        private val getAppConfigUseCase: GetAppConfigUseCase,
        private val observeDevicesUC: ObserveDevicesListUseCase,
        private val setDevicesStateUC: SetDeviceStateUseCase,
        private val deleteDeviceUC: DeleteDeviceUseCase,
        private val devicesStatesSyncUC: RefreshDevicesStatesUseCase,
        private val isStateSyncRequiredUseCase: IsDeviceSyncRequiredUseCase,
        private val viewStateHelper: AppConfigStateHelper,
        private val hubProvider: HubProvider,
) : BaseMvpPresenter<IDevicesListView>(), ILoggable {

    /**
     * Starts with two false flags, an empty device list and an invisible FAB. Each writer copies
     * the current value and changes only its own fields, so updates from different streams do not
     * overwrite each other's fields. A BehaviorSubject replays its latest value, so any new
     * subscriber gets the current state at once.
     */
    private val state: BehaviorSubject<DeviceListState> =
            BehaviorSubject.createDefault(
                    DeviceListState(
                            false,
                            false,
                            devices = listOf(),
                            fabButtonState = ViewState.INVISIBLE
                    )
            )

    /**
     * Becomes true only after the device list emits for the first time. Until then
     * RefreshDeviceList starts the observation; after that it runs a full sync instead. If the
     * observation fails before it emits, the flag stays false, so the next refresh tries observing
     * again.
     */
    private var alreadyObserve = false
    /**
     * When set, the next successful delete shows no removed message; onComplete and onError always
     * reset it.
     */
    private var isDeleteDeviceCanceled = false

    /**
     * Used by sync() on a direct connection. Apart from the leading ZWAVE entry it has the same
     * entries, in the same order, as remoteDataToSync, and the chosen array is spread into
     * SyncManager.sync.
     */
    private val directDataToSync: Array<SyncDataType> =
            arrayOf(
                    SyncDataType.ZWAVE,
                    SyncDataType.WIRELESS,
                    SyncDataType.LIGHT,
                    SyncDataType.DEVICES_STATE,
                    SyncDataType.ICONS,
                    SyncDataType.WIRELESS_BATTERIES_ARM_STATUSES_AUXES_STATUSES
            )
    private val remoteDataToSync: Array<SyncDataType> =
            arrayOf(
                    SyncDataType.WIRELESS,
                    SyncDataType.LIGHT,
                    SyncDataType.DEVICES_STATE,
                    SyncDataType.ICONS,
                    SyncDataType.WIRELESS_BATTERIES_ARM_STATUSES_AUXES_STATUSES
            )

    /**
     * Runs at construction, before any view is attached. A FAB state that arrives early is
     * therefore already held in the subject when the view first subscribes.
     */
    init {
        observeAppConfig()
    }

    private fun observeAppConfig() {
        // Each config emission changes only fabButtonState. It is computed by viewStateHelper from
        // the config's fab state and the current one, on the io scheduler.
        getAppConfigUseCase.getAppConfigObservable()
                .observeOn(getIoThread())
                .autoSubscribe(
                        onNext = { config ->
                            state.getValue()?.let { currentState ->
                                state.onNext(
                                        currentState.copy(
                                                fabButtonState = viewStateHelper.selectState(
                                                        config.devices.fab.state,
                                                        currentState.fabButtonState,
                                                )
                                        )
                                )
                            }
                        },
                        onError = {
                            log("Observe AppConfig error", it)
                        }
                )
    }

    /**
     * The state forwarding is set up before initSubscriptions. Every state change the data streams
     * push from then on reaches viewState.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        observeStateToView()

        initSubscriptions()
    }

    /**
     * The BehaviorSubject replays its current value on subscribe, so the view gets a state
     * straight away and then one setState call for each later change.
     */
    private fun observeStateToView() {
        state
                .switchThread(getIoThread(), getMainThread())
                .autoSubscribe(
                        onNext = { state ->
                            viewState.setState(state)
                        }
                )
    }

    /**
     * Pushes the current value straight to the view. A view that attaches again gets the state
     * without waiting for a new emission.
     */
    override fun attachView(view: IDevicesListView?) {
        super.attachView(view)

        viewState.setState(state.getCurrentValue())
    }

    fun processAction(action: IDevicesListView.Action) {
        when (action) {
            IDevicesListView.Action.RefreshDeviceList -> {
                if (!alreadyObserve) {
                    startObserveDevicesList()
                } else {
                    sync()
                }
            }
            IDevicesListView.Action.TryLoadDevicesList -> syncAndRefreshSubscriptions()
            is IDevicesListView.Action.ChangeDeviceState -> setDeviceState(action.device)
            is IDevicesListView.Action.ClickOnDelete -> processClickOnDelete(action.deviceState)
            is IDevicesListView.Action.DeleteDevice -> deleteDevice(action)
            IDevicesListView.Action.CancelDeleteZWave -> {
                cancelDeleteZWave()
            }
            IDevicesListView.Action.RefreshState -> {
                // The refresh is skipped only when both flags are true. For example,
                // isRefresh=false with isDevicesStateSyncing=true still calls
                // startRefreshDevicesStates, which can return early on its own check.
                if (state.getCurrentValue().isRefresh && state.getCurrentValue().isDevicesStateSyncing) return
                startRefreshDevicesStates()
            }
        }
    }

    private fun initSubscriptions() {
        // Without a hub, nothing is started: no list observation, no state refresh and no progress
        // subscription. Only the error dialog is shown.
        if (hubProvider.hub == null) {
            log("Current hub is null")
            viewState.processSideEffect(IDevicesListView.SideEffect.ShowErrorDialog)
            return
        }

        startObserveDevicesList()
        startRefreshDevicesStates()

        // Copies each progress value from the use case into the state, so the view sees sync
        // progress whether this presenter or another caller started the sync.
        devicesStatesSyncUC.syncProgress
                .subscribeOn(getIoThread())
                .autoSubscribe(
                        onNext = { syncProgress ->
                            state.getValue()?.let { currentState ->
                                state.onNext(currentState.copy(syncProgress = syncProgress))
                            }
                        },
                        onError = {
                            log("Get devices sync progress error", it)
                        }
                )
    }

    /**
     * Each emission replaces the whole devices list. alreadyObserve is set after the state is
     * pushed. An error shows the error dialog and leaves alreadyObserve as it was.
     */
    private fun startObserveDevicesList() {
        observeDevicesUC.getList()
                .switchThread(getIoThread(), getMainThread())
                .autoSubscribe(
                        onNext = { devices ->
                            state.onNext(state.getCurrentValue().copy(devices = devices))
                            alreadyObserve = true
                        },
                        onError = { ex ->
                            log("got ex while observe device state", ex)
                            viewState.processSideEffect(IDevicesListView.SideEffect.ShowErrorDialog)
                        }
                )
    }

    private fun cancelDeleteZWave() {
        // The flag is set before the cancel request. A delete that completes afterwards then shows
        // no removed message, and its onComplete clears the flag.
        isDeleteDeviceCanceled = true

        deleteDeviceUC.cancelDelete()
                .switchThread(getIoThread(), getMainThread())
                .autoSubscribe()
    }

    private fun deleteDevice(event: IDevicesListView.Action.DeleteDevice) {
        // hideReplaceDialogCallback is optional. doOnTerminate runs it on both completion and
        // error, so the dialog is hidden whatever the outcome.
        deleteDeviceUC.delete(event.device)
                .doOnTerminate {
                    event.hideReplaceDialogCallback?.invoke()
                }
                .switchThread(getIoThread(), getMainThread())
                .autoSubscribe(
                        onComplete = {
                            if (!isDeleteDeviceCanceled) {
                                log("Device has been removed")

                                viewState.processSideEffect(
                                        IDevicesListView.SideEffect.ShowMessage(
                                                UiText.StringResource(R.string.automation_device_list_device_removed)
                                        )
                                )
                            }
                            isDeleteDeviceCanceled = false
                        },
                        onError = { throwable ->
                            log("Error when try to delete the device: ${event.device}", throwable)
                            isDeleteDeviceCanceled = false

                            viewState.processSideEffect(
                                    IDevicesListView.SideEffect.ShowMessage(
                                            UiText.fromThrowable(throwable)
                                    )
                            )
                        }
                )
    }

    private fun setDeviceState(deviceState: DeviceState) {
        // Only failures lead to a side effect here; a successful change shows nothing from this
        // method.
        setDevicesStateUC.setDeviceState(deviceState)
                .switchThread(getIoThread(), getMainThread())
                .autoSubscribe(
                        onError = { throwable ->
                            log("error when try to change device: $deviceState", throwable)
                            viewState.processSideEffect(
                                    IDevicesListView.SideEffect.ShowMessage(UiText.fromThrowable(throwable))
                            )
                        }
                )
    }

    private fun sync() {
        // Only a direct connection also syncs Z-Wave data
        val directDataToSync =
                if (Client.getInstance().isDirect)
                    this.directDataToSync
                else
                    remoteDataToSync

        // doOnSubscribe sets isRefresh to true, and doFinally clears it on completion, error or
        // disposal, so the flag cannot stay set after the stream ends.
        SyncManager
                .sync(
                        false,
                        true,
                        *directDataToSync
                )
                .switchThread(getIoThread(), getMainThread())
                .doOnSubscribe {
                    state.onNext(state.getCurrentValue().copy(isRefresh = true))
                }
                .doFinally {
                    state.onNext(state.getCurrentValue().copy(isRefresh = false))
                }
                .autoSubscribe(
                        onNext = {
                            if (it is SyncDataType) {
                                log("Sync progress: $it")
                            }
                        },
                        onComplete = {
                            log("Sync complete")
                        },
                        onError = { throwable ->
                            log("Sync failed", throwable)

                            val text = if (throwable is MezzoApiError) {
                                UiText.fromThrowable(throwable, R.string.devices_sync_failed)
                            } else {
                                UiText.StringResource(R.string.devices_sync_failed)
                            }

                            viewState.processSideEffect(IDevicesListView.SideEffect.ShowMessage(text))
                        }
                )
    }

    private fun processClickOnDelete(deviceState: DeviceState) {
            // Users without DEVICE_REMOVE never see the delete dialog, so a DeleteDevice action
            // should only follow this permitted path.
            if (AccessPolitics.getInstance().checkAccessPermission(AccessPermission.DEVICE_REMOVE)) {
                viewState.processSideEffect(
                        IDevicesListView.SideEffect.ShowDeleteDeviceDialog(deviceState)
                )
            } else {
                viewState.processSideEffect(
                        IDevicesListView.SideEffect.ShowMessage(
                                UiText.StringResource(R.string.permission_denied_msg)
                        )
                )
            }
        }

    private fun startRefreshDevicesStates() {
        // When no sync is required, the method returns before touching the state, so
        // isDevicesStateSyncing stays unchanged and no error can be shown.
        if (!isStateSyncRequiredUseCase.isSyncRequired()) return

        // The flag is raised before subscribing. The RefreshState check in processAction can then
        // see it while the sync is still running.
        state.getValue()?.let { currentState ->
            state.onNext(currentState.copy(isDevicesStateSyncing = true))
        }

        devicesStatesSyncUC.getDevicesStatesSyncCompletable()
                .switchThread(getIoThread(), getMainThread())
                .doFinally {
                    // doFinally runs on complete, error or dispose, so isDevicesStateSyncing is
                    // always set back to false here.
                    state.getValue()?.let { currentState ->
                        state.onNext(currentState.copy(isDevicesStateSyncing = false))
                    }
                }
                .autoSubscribe(
                        onError = { throwable ->
                            log("Devices state sync error", throwable)

                            val text = if (throwable is MezzoApiError) {
                                // A MezzoApiError gets its text from the throwable, with
                                // devices_states_sync_failed passed as well; other errors show
                                // only that string.
                                UiText.fromThrowable(
                                        throwable,
                                        R.string.devices_states_sync_failed
                                )
                            } else {
                                UiText.StringResource(R.string.devices_states_sync_failed)
                            }

                            viewState.processSideEffect(IDevicesListView.SideEffect.ShowMessage(text))
                        }
                )
    }

    private fun syncAndRefreshSubscriptions() {
        // Clearing compositeDisposable comes first; the calls after it then start the config,
        // view-forwarding and data streams again. initSubscriptions repeats the hub check, so a
        // missing hub shows the error dialog again.
        compositeDisposable.clear()
        observeAppConfig()
        observeStateToView()
        initSubscriptions()
    }
}
