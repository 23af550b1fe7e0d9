/*
 * Drives the security tab screen by keeping one screen state in a BehaviorSubject and pushing
 * every new snapshot to the view. App config, the last hub event, the unsealed-device flag and the
 * arm status each feed into that state from background streams, and each update copies the current
 * snapshot and changes only its own fields. User actions arrive through processEvent, which either
 * asks the view to navigate or show a dialog, or sends a hub command on the io thread and reports
 * any failure on the main thread. The state subscriptions start only on first view attach, while
 * the app-config subscription starts in the constructor.
 */
package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.getStringBy
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.requester.core.ICoreSocketRequester
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.mvp.model.perimeter.interactor.IPerimeterInteractor
import com.fenletor.android.mezzo.mvp.model.security.SecurityKeypadUseCase
import com.fenletor.android.mezzo.mvp.presenter.base.BaseMvpPresenter
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabEvent
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabState
import com.fenletor.android.mezzo.mvp.view.iView.SecurityTabView
import com.fenletor.android.mezzo.protocol.events.HubEventIcon
import com.fenletor.android.mezzo.utils.HubManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.UiArmStatus
import com.fenletor.android.mezzo.utils.completable
import com.fenletor.android.mezzo.utils.ioThread
import com.fenletor.android.mezzo.utils.mainThread
import com.fenletor.android.mezzo.utils.switchThread
import com.fenletor.android.mezzo.utils.toUiArmStatus
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class SecurityTabPresenter(
    appConfigUseCase: GetAppConfigUseCase,
    private val appConfigStateHelper: AppConfigStateHelper,
    private val requester: ICoreSocketRequester,
    private val hubProvider: HubProvider,
    private val mezzoInteractor: IMezzoInteractor,
    private val twrDeviceStatusUseCase: GetTWRDeviceStatusUseCase,
    private val getArmStatusUseCase: GetArmStatusUseCase,
    private val perimeterInteractor: IPerimeterInteractor,
    private val keypadUseCase: SecurityKeypadUseCase
) : BaseMvpPresenter<SecurityTabView>(), ILoggable {

    /**
     * PANIC_DELAY is the countdown length in seconds before a timed panic is sent, and
     * PANIC_TIMER_PERIOD is the tick interval in seconds.
     */
    companion object {
        private const val PANIC_DELAY = 5L
        private const val PANIC_TIMER_PERIOD = 1L
    }

    /**
     * Holds the single running panic countdown, so a new countdown or a cancel can stop the
     * previous one.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Starts with every button and the arm/disarm panel disabled, so nothing is usable until app
     * config arrives. Every later update reads state.value and emits a copy, which keeps the
     * fields that another stream set.
     */
    private val state = BehaviorSubject.createDefault(
        SecurityTabState(
            isKeypadVisible = true,
            isContainsUnsealedDevice = false,
            isLoading = false,
            armDisarmViewState = ViewState.DISABLED,
            eventState = EventState(
                HubEventIcon.UNIVERSAL.imageId,
                getStringBy(
                    R.string.welcome,
                    HubManager.sphereUser?.preferredName ?: ""
                )
            ),
            armStatus = UiArmStatus.Disarmed,
            eventsViewState = ItemState(
                UiText.StringResource(R.string.security_btn_event),
                ViewState.DISABLED
            ),
            panicViewState = ItemState(
                UiText.StringResource(R.string.security_btn_panic),
                ViewState.DISABLED
            ),
            perimeterViewState = ItemState(
                UiText.StringResource(R.string.security_btn_arm_home_mode),
                ViewState.DISABLED
            )
        )
    )

    /**
     * Runs before any view is attached; results wait in the BehaviorSubject, and the view gets the
     * latest one when createSubscriptions subscribes. For each item key, the helper receives the
     * config items and the state's current value.
     */
    init {
        appConfigUseCase.getAppConfigObservable()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onNext = { appConfig ->
                state.value?.let { currentState ->
                    state.onNext(
                        currentState.copy(
                            isKeypadVisible = appConfig.mySecurity.isKeypadVisible,
                            armDisarmViewState = appConfigStateHelper.createState(
                                appConfig.mySecurity.items,
                                "arm_disarm_panel",
                                currentState.armDisarmViewState
                            ),
                            eventsViewState = appConfigStateHelper.createItemState(
                                appConfig.mySecurity.items,
                                "events",
                                currentState.eventsViewState.state
                            ),
                            panicViewState = appConfigStateHelper.createItemState(
                                appConfig.mySecurity.items,
                                "panic_button",
                                currentState.panicViewState.state
                            ),
                            perimeterViewState = appConfigStateHelper.createItemState(
                                appConfig.mySecurity.items,
                                "home_mode_button",
                                currentState.perimeterViewState.state
                            )
                        )
                    )
                }
            })
    }

    /**
     * Subscriptions are created once, on the first attach, rather than on every attach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        createSubscriptions()
    }

    fun processEvent(event: SecurityTabEvent) {
        when (event) {
            SecurityTabEvent.Arm -> changeArmStatus(true)
            SecurityTabEvent.Disarm -> changeArmStatus(false)
            // Panic and Duress send their command immediately with no countdown, unlike
            // PanicButtonClick, which goes through the timer.
            SecurityTabEvent.Panic -> startAction({ requester.panic() }, SecurityTabEvent.Panic)
            SecurityTabEvent.Duress -> startAction({ requester.duress() }, SecurityTabEvent.Duress)
            SecurityTabEvent.ArmPerimeterButtonClick -> {
                // This is true only when none of area one, area two or home mode reports armed. A
                // missing hub or missing statuses also count as not armed, because null != true
                // holds.
                val isNotHomeArmed = hubProvider.hub?.allArmStatuses?.isAreaOneArmed() != true &&
                        hubProvider.hub?.allArmStatuses?.isAreaTwoArmed() != true &&
                        hubProvider.hub?.allArmStatuses?.isHomeArmed() != true

                if (isNotHomeArmed) {
                    armPerimeter()
                } else {
                    viewState.showError(
                        UiText.StringResource(R.string.errors_hub_armed_home_mode_arming_error)
                    )
                }
            }
            // Only home mode blocks this item. With no hub the view is asked to open perimeter
            // arming.
            SecurityTabEvent.ArmPerimeterItemClick ->
                if (hubProvider.hub?.allArmStatuses?.isHomeArmed() == true) {
                    viewState.showError(
                        UiText.StringResource(R.string.errors_hub_armed_home_mode_arming_error)
                    )
                } else {
                    viewState.armPerimeter()
                }
            SecurityTabEvent.EventsClick -> viewState.moveToEvents()
            SecurityTabEvent.PanicButtonClick -> onNCentralPanicClick()
            SecurityTabEvent.PanicItemClick -> viewState.panicClicked()
            SecurityTabEvent.CancelPanic -> cancelPanic()

            is SecurityTabEvent.OpenDevicesScreen -> completable {
                event.navigation()
            }
                .subscribeOn(mainThread)
                .autoSubscribe(
                    onError = {
                        log("Navigate to devices screen error", it)
                        viewState.showError(UiText.fromThrowable(it))
                    }
                )

            is SecurityTabEvent.KeypadCommand -> processKeypadCommand(event.command)
        }
    }

    private fun createSubscriptions() {
        subscribeToHubEvents()
        subscribeToTwrDevices()
        subscribeToArmStatus()
        // Because the subject is a BehaviorSubject, the view receives the current snapshot right
        // away and then every later one on the main thread.
        state
            .observeOn(mainThread)
            .autoSubscribe(onNext = { state ->
                viewState.setState(state)
            })
    }

    private fun changeArmStatus(isArm: Boolean) {
        val deviceType = hubProvider.hub?.type
        val armStatuses = hubProvider.hub?.allArmStatuses

        // Only arming is refused, and only for these hub types while home mode is armed. Disarming
        // always goes through.
        if (isArm && deviceType?.isNessCentralOrNessCentralGen2() == true &&
            armStatuses?.isHomeArmed() == true
        ) {
            viewState.showError(
                UiText.StringResource(R.string.errors_hub_is_in_home_mode_arming_error)
            )
            return
        }
        // doOnSubscribe sets isLoading before the request starts. doFinally clears it after
        // success, error or disposal, so the spinner cannot stay on after a failed request.
        completable { if (isArm) requester.arm() else requester.disarm() }
            .switchThread(ioThread, mainThread)
            .doOnSubscribe {
                state.value?.let { currentState -> state
                    .onNext(currentState.copy(isLoading = true))
                }
            }
            .doFinally {
                state.value?.let { currentState -> state
                    .onNext(currentState.copy(isLoading = false))
                }
            }
            .autoSubscribe(onError = { error ->
                log("Error while ${if (isArm) "arming" else "disarming"}", error)
                val errorString =
                    if (isArm) R.string.common_arming_error else R.string.common_disarming_error
                viewState.showError(UiText.StringResource(errorString))
            })
    }

    /**
     * Shared by the direct Panic/Duress events and the end of the panic countdown. The command
     * value is used only to choose the error text and the log label.
     */
    private fun startAction(func: () -> Unit, command: SecurityTabEvent.Command) {
        completable { func() }
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onError = { error ->
                val hubArmStatus = hubProvider.hub?.allArmStatuses

                val hubDeviceStatus = hubProvider.hub?.type

                val errorRes = if (hubArmStatus?.isHomeArmed() == true && hubDeviceStatus?.isNessCentralOrNessCentralGen2() == true) {
                    R.string.errors_hub_is_in_home_mode_arming_error
                } else {
                    command.errorRes
                }
                log("${command::class.simpleName} command error", error)
                viewState.showError(UiText.StringResource(errorRes))
            })
    }

    private fun subscribeToHubEvents() {
        // Each emitted hub event replaces both the icon and the status text of eventState.
        mezzoInteractor.getHubLastEventObservable()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onNext = { event ->
                val eventState = EventState(event.icon.imageId, event.status)
                state.value?.let { currentState -> state
                    .onNext(currentState.copy(eventState = eventState))
                }
            })
    }

    /**
     * The latest flag overwrites isContainsUnsealedDevice, and no other fields change.
     */
    private fun subscribeToTwrDevices() {
        twrDeviceStatusUseCase
            .hasUnsealedTwrDevice()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onNext = { isContainsUnsealedDevice ->
                state.value?.let { currentState -> state
                    .onNext(currentState.copy(isContainsUnsealedDevice = isContainsUnsealedDevice)) }
            })
    }

    /**
     * A present status also clears isLoading, so the spinner from changeArmStatus ends once a new
     * status arrives. An empty value does not touch state; it only asks for a refresh.
     */
    private fun subscribeToArmStatus() {
        getArmStatusUseCase
            .getArmStatusObservable()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(
                { status ->
                    if (status.isPresent) {
                        state.value?.let { currentState -> state
                            .onNext(
                                currentState.copy(
                                    armStatus = status.get().toUiArmStatus(hubProvider),
                                    isLoading = false
                                )
                            ) }
                    } else {
                        refreshArmStatus()
                    }
                },
                onError = {
                    state.value?.let { currentState -> state
                        .onNext(currentState.copy(isLoading = false)) }
                    viewState.showError(UiText.fromThrowable(it))
                }
            )
    }

    /**
     * The refresh runs on the io thread without an observeOn, and its result or error is only
     * logged. Any new status can reach the screen only through the getArmStatusObservable
     * subscription.
     */
    private fun refreshArmStatus() {
        getArmStatusUseCase.refreshArmStatusCompletable()
            .subscribeOn(ioThread)
            .autoSubscribe(
                onComplete = { log("Arm status was refreshed") },
                onError = { error -> log("Refresh Arm status error", error) }
            )
    }

    /**
     * If area one reports armed when the error comes in, the home-mode arming message is shown.
     * Any other error shows the throwable's own text.
     */
    private fun armPerimeter() {
        perimeterInteractor.armPerimeterImmediately()
            .switchThread(ioThread, mainThread)
            .autoSubscribe(onError = { err ->
                if (hubProvider.hub?.allArmStatuses?.isAreaOneArmed() == true) {
                    log("Arm perimeter error", err)
                    viewState.showError(
                        UiText.StringResource(R.string.errors_hub_is_in_home_mode_arming_error)
                    )
                } else viewState.showError(UiText.fromThrowable(err))
            })
    }

    /**
     * Commands starting with 'A' are refused while home mode is armed. Other commands are sent
     * whatever the arm status.
     */
    private fun processKeypadCommand(command: String) {
        if (command.startsWith('A') &&
            hubProvider.hub?.allArmStatuses?.isHomeArmed() == true
        ) {
            viewState.showError(
                UiText.StringResource(R.string.errors_hub_is_in_home_mode_arming_error)
            )
            return
        }

        // The displayed text is the filtered command. For 'A' commands the leading 'A' is put back
        // in front of the filtered result.
        val message = if (command.startsWith('A')) {
            "A${SecurityKeypadUseCase.filterCommand(command)}"
        } else {
            SecurityKeypadUseCase.filterCommand(command)
        }

        // The message is shown before the command is sent, and the unfiltered command is what
        // reaches processCommand. Failures are only logged, so the user still sees the sent
        // message.
        viewState.showSentMessage(message)
        completable { keypadUseCase.processCommand(command) }
            .switchThread(ioThread, mainThread)
            .autoSubscribe(
                onError = { log("Error occurred while processing command $command", it) }
            )
    }

    /**
     * Disposing first means a repeated click restarts the countdown instead of running two timers.
     * With PANIC_DELAY 5, ticks 0 to 5 arrive at 0 to 5 seconds, the dialog shows 5, 4, 3, 2, 1,
     * 0, and tick 5 sends the panic.
     */
    private fun onNCentralPanicClick() {
        viewState.showPanicDialog(isShown = true)

        // Counts down PANIC_DELAY seconds, then sends the panic command unless cancelled
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(0, PANIC_TIMER_PERIOD, TimeUnit.SECONDS)
            .switchThread(ioThread, mainThread)
            .autoSubscribe(
                onNext = { time ->
                    log("Panic timer tick $time")
                    viewState.updatePanicTimer(PANIC_DELAY - time)
                    if (time == PANIC_DELAY) {
                        // At the last tick the dialog is hidden, the panic is sent through
                        // startAction, and the timer is disposed so that no later tick can send it
                        // again.
                        log("Panic timer finished")
                        viewState.showPanicDialog(isShown = false)
                        startAction({ requester.panic() }, SecurityTabEvent.Panic)
                        timerDisposable?.dispose()
                    }
                },
                onError = { error ->
                    log("Error while panic", error)
                    viewState.showPanicDialog(isShown = false)
                    viewState.showError(UiText.StringResource(R.string.common_panic_error))
                }
            )
    }

    /**
     * Disposing before tick PANIC_DELAY drops the remaining ticks, so the panic command is never
     * sent for that countdown.
     */
    private fun cancelPanic() {
        timerDisposable?.dispose()
    }
}
