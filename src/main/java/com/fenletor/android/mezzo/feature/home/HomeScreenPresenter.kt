/*
 * Drives the home screen by keeping one BehaviorSubject of screen state (arm status, loading flag,
 * unsealed-device flag, last event) and pushing each value to the view on the main thread. When a
 * hub is present at construction, it reconnects on the IO thread; if the connection is online, it
 * refreshes the arm status and, when needed, the firmware, and it separately requests unit device
 * health. The view drives the rest through actions: arm, disarm, start the stream subscriptions,
 * or clear them. Every stream updates the screen by copying the current state with one field
 * changed and emitting the copy, so updates from different sources merge instead of overwriting
 * each other.
 */
package com.fenletor.android.mezzo.feature.home

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.Client
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.mvi.MviAction
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.protocol.events.HubEventIcon
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.UiArmStatus
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toUiArmStatus
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

class HomeScreenPresenter(
    private val mezzoInteractor: IMezzoInteractor,
    private val twrDeviceStatusUseCase: GetTWRDeviceStatusUseCase,
    private val getArmStatusUseCase: GetArmStatusUseCase,
    private val hubProvider: HubProvider,
    private val poSocketRequester: IPoSocketRequester,
    private val unitApiRequester: IUnitDeviceApiRequester,
    stringProvider: StringProvider
) : BaseMvpPresenter<HomeScreenView>(),
    MviAction<HomeScreenPresenter.Action>, ILoggable {

    /**
     * Single source of screen state. createDefault gives it a value from the start, so a new
     * subscriber, such as the view after UpdateSubscriptions, gets the latest state at once.
     */
    private val state: BehaviorSubject<HomeScreenView.HomeScreenState>

    init {
        // Until a hub event arrives, the screen shows a welcome text with the user's preferred
        // name, or an empty name when there is no user.
        val initialEventState = EventState(
            imageId = HubEventIcon.UNIVERSAL.imageId,
            text = stringProvider.getString(R.string.welcome, HubManager.sphereUser?.preferredName.orEmpty())
        )
        state = BehaviorSubject.createDefault(
            HomeScreenView.HomeScreenState(
                arm = UiArmStatus.Disarmed,
                isLoading = false,
                isContainsUnsealedDevice = false,
                eventState = initialEventState
            )
        )

        // All startup hub work is skipped when there is no hub, which leaves the default state:
        // Disarmed and not loading.
        hubProvider.getHub()?.let {
            // reconnect() runs as a blocking call on the IO thread. Only a result of ONLINE counts
            // as connected; any other result is just logged.
            Single
                .fromCallable { Client.instance.reconnect() == OpenConnectionResult.ONLINE }
                .subscribeOn(ioThread)
                .autoSubscribe({ isConnected ->
                    if (isConnected) {
                        // These calls talk to the hub, so they run only after the connection is
                        // confirmed online.
                        refreshArmStatus()
                        refreshFwVersionIfNeeded()
                    } else {
                        log("Connection was not opened")
                    }
                }, onError = { error ->
                    log("Reconnect error", error)
                })

            // The health result is not used here; only a failure is logged.
            Single
                .fromCallable { unitApiRequester.getHealth() }
                .subscribeOn(ioThread)
                .autoSubscribe(
                    onError = { error ->
                        log("Get Unit device health error", error)
                    }
                )
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs once, on the first view attach, not on every reattach.
        viewState.processSideEffect(HomeScreenView.SideEffect.CheckNotificationsPermission)
    }

    override fun dispatchAction(action: Action) {
        when (action) {
            Action.Arm -> changeArmStatus(true)
            Action.Disarm -> changeArmStatus(false)
            // Starts all stream subscriptions. The view must send this before it receives any
            // state.
            Action.UpdateSubscriptions -> createSubscriptions()
            // Clears compositeDisposable. The state subject keeps its last value, so the next
            // UpdateSubscriptions replays that value to the view.
            Action.RemoveSubscriptions -> compositeDisposable.clear()
        }
    }

    private fun createSubscriptions() {
        subscribeToHubEvents()
        subscribeToTwrDevices()
        subscribeToArmStatus()

        // Subscribed after the data streams and observed on the main thread, because processState
        // touches the view.
        state
            .observeOn(mainThread)
            .autoSubscribe { st -> viewState.processState(st) }
    }

    private fun refreshArmStatus() {
        getArmStatusUseCase.refreshArmStatusCompletable()
            .subscribeOn(ioThread)
            .autoSubscribe(
                onComplete = { log("Arm status was refreshed") },
                onError = { log("Refresh Arm status error", it) }
            )
    }

    /**
     * distinctUntilChanged drops repeats of an equal status. An empty Optional means no status is
     * known yet, so a refresh is requested if a hub exists. On a stream error, isLoading is
     * cleared and the error is shown as a side effect.
     */
    private fun subscribeToArmStatus() {
        getArmStatusUseCase.getArmStatusObservable()
            .distinctUntilChanged()
            .switchThread(ioThread, mainThread)
            .autoSubscribe({ armStatus ->
                if (armStatus.isPresent) {
                    // A present status is mapped to a UI status for the current hub. isLoading is
                    // cleared as well, so an arm in progress stops loading once the new status
                    // arrives.
                    state.value?.let { current ->
                        current.copy(
                            arm = armStatus.get().toUiArmStatus(hubProvider),
                            isLoading = false
                        ).let {
                            state.onNext(it)
                        }
                    }
                } else if (hubProvider.getHub() != null) {
                    refreshArmStatus()
                } else {
                    log("Cant refresh arm status. Hub is null")
                }
            }, onError = {
                state.value?.let { current ->
                    current.copy(isLoading = false).let { next ->
                        state.onNext(next)
                    }
                }
                viewState.processSideEffect(HomeScreenView.SideEffect.Error(UiText.fromThrowable(it)))
            })
    }

    private fun refreshFwVersionIfNeeded() {
        // The firmware is refetched through group PO8304 only when the hub has no firmware value
        // or has "00.00.00". The request's result is not read here.
        if (hubProvider.getHub()?.firmware == null || hubProvider.getHub()?.firmware == "00.00.00") {
            completable {
                poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8304, false)
            }.switchThread(ioThread, mainThread).autoSubscribe(
                onError = { error ->
                    log("Get PO8304 error", error)
                }
            )
        }
    }

    /**
     * Arms when isArm is true and disarms otherwise, setting isLoading around the request and
     * mapping any failure to a user-facing message.
     */
    private fun changeArmStatus(isArm: Boolean) {
        // Arming is refused while a Ness Central hub is in home mode
        if (isArm && hubProvider.getHub()?.type?.isNessCentralOrNessCentralGen2() == true &&
            hubProvider.getHub()?.allArmStatuses?.isHomeArmed() == true
        ) {
            // The request is never sent in this case, and the loading state is not touched.
            viewState.processSideEffect(
                HomeScreenView.SideEffect.Error(UiText.StringResource(R.string.errors_hub_is_in_home_mode_arming_error))
            )
            return
        }

        val job = if (isArm) mezzoInteractor.arm() else mezzoInteractor.disarm()

        // isLoading is set true on subscribe, and doFinally sets it back to false after success,
        // error or disposal, so a cleared subscription does not leave the screen stuck loading.
        job.switchThread(ioThread, mainThread)
            .doOnSubscribe {
                state.value?.let { current ->
                    current.copy(isLoading = true).let {
                        state.onNext(it)
                    }
                }
            }
            .doFinally {
                state.value?.let { current ->
                    current.copy(isLoading = false).let {
                        state.onNext(it)
                    }
                }
            }
            .autoSubscribe(onError = { error: Throwable ->
                log("Error while ${if (isArm) "arming" else "disarming"}", error)
                viewState.processSideEffect(
                    HomeScreenView.SideEffect.Error(
                        UiText.StringResource(if (isArm) {
                            // The home-mode condition is checked again at failure time, because
                            // the hub status may have changed during the request. For example,
                            // arming a Ness Central hub that is now home-armed shows the home-mode
                            // message; any other arming failure shows the common arming error.
                            if (hubProvider.getHub()?.allArmStatuses?.isHomeArmed() == true &&
                                hubProvider.getHub()?.type?.isNessCentralOrNessCentralGen2() == true) {
                                R.string.errors_hub_is_in_home_mode_arming_error
                            } else {
                                R.string.common_arming_error
                            }
                        } else {
                            R.string.common_disarming_error
                        })
                    )
                )
            })
    }

    /**
     * Each last-event emission replaces the icon and text, so the first event replaces the welcome
     * message.
     */
    private fun subscribeToHubEvents() {
        mezzoInteractor.getHubLastEventObservable()
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .autoSubscribe { event ->
                val eventState = EventState(
                    imageId = event.icon.imageId,
                    text = event.status
                )

                state.value?.let { current ->
                    current.copy(eventState = eventState).let { new ->
                        state.onNext(new)
                    }
                }
            }
    }

    /**
     * Copies the use case's flag into the state, marking whether any TWR device is unsealed.
     */
    private fun subscribeToTwrDevices() {
        twrDeviceStatusUseCase.hasUnsealedTwrDevice()
            .subscribeOn(ioThread)
            .observeOn(mainThread)
            .autoSubscribe { isContainsUnsealedDevice ->
                state.value?.let { current ->
                    current.copy(isContainsUnsealedDevice = isContainsUnsealedDevice).let {
                        state.onNext(it)
                    }
                }
            }
    }

    /**
     * Commands the view sends through dispatchAction. Because the interface is sealed, the when in
     * dispatchAction covers every case.
     */
    sealed interface Action {
        object Arm : Action
        object Disarm : Action
        object UpdateSubscriptions : Action
        object RemoveSubscriptions : Action
    }
}
