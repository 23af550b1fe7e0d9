/*
 * Drives the home screen: it holds a single HomeScreenState in a StateFlow and sends one-shot
 * HomeScreenEffect values through a buffered channel. On creation it asks the UI to check
 * notification permission, reconnects to the hub when one exists, and maps every app-config
 * emission onto button and panel states. The UI must send ScreenStarted and ScreenStopped in
 * pairs, because those actions start and stop the hub-event, TWR and arm-status collectors. Arm
 * and Disarm launch a command that sets isArmInProgress for its duration and reports failures as a
 * message effect.
 */
package com.fenletor.android.mezzo.mvi.viewModel.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientProvider
import com.fenletor.android.mezzo.api.connection.OpenConnectionResult
import com.fenletor.android.mezzo.api.requester.programOptions.IPoSocketRequester
import com.fenletor.android.mezzo.api.requester.requesters.interfaces.IUnitDeviceApiRequester
import com.fenletor.android.mezzo.api.response.GroupProgramOptionResponse
import com.fenletor.android.mezzo.api.response.json.UnitHealthResponse
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.feature.evets.statusBar.EventState
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenAction
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenEffect
import com.fenletor.android.mezzo.mvi.mvi.home.HomeScreenState
import com.fenletor.android.mezzo.mvp.model.mezzo.GetArmStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.GetTWRDeviceStatusUseCase
import com.fenletor.android.mezzo.mvp.model.mezzo.interactor.IMezzoInteractor
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toUiArmStatus
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.android.mezzo.utils.interfaces.UserProvider
import com.fenletor.mezzo.grouppoparser.GroupProgramOptionsEnum
import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await

class HomeScreenViewModel(
	private val dispatcher: CoroutineDispatcher,
	private val getAppConfigUseCase: GetAppConfigUseCase,
	private val appConfigStateHelper: AppConfigStateHelper,
	private val userProvider: UserProvider,
	private val mezzoInteractor: IMezzoInteractor,
	private val twrDeviceStatusUseCase: GetTWRDeviceStatusUseCase,
	private val getArmStatusUseCase: GetArmStatusUseCase,
	private val hubProvider: HubProvider,
	private val clientProvider: ClientProvider,
	private val poSocketRequester: IPoSocketRequester,
	private val unitApiRequester: IUnitDeviceApiRequester,
	stringProvider: StringProvider,
) : ViewModel(), ILoggable {

	/**
	 * Parent job of the three screen collectors; it is replaced on each ScreenStarted and
	 * cancelled on ScreenStopped, so at most one set of collectors runs.
	 */
	private var subscriptionsJob: Job? = null

	/**
	 * The greeting is built once at construction, so a later change to the user's preferred name
	 * does not reach it.
	 */
	private val _screenState = MutableStateFlow(
		HomeScreenState.initial(
			stringProvider.getString(R.string.welcome, userProvider.sphereUser?.preferredName ?: "")
		)
	)
	internal val screenState: StateFlow<HomeScreenState> = _screenState.asStateFlow()

	/**
	 * With a buffered channel, effects sent while no UI is collecting wait in the buffer.
	 * receiveAsFlow delivers each effect to one collector only.
	 */
	private val _effect = Channel<HomeScreenEffect>(Channel.BUFFERED)
	internal val effect: Flow<HomeScreenEffect> = _effect.receiveAsFlow()

	init {
		viewModelScope.launch {
			_effect.send(HomeScreenEffect.CheckNotificationsPermission)
		}

		viewModelScope.launch(dispatcher) {
			// With no hub, this block skips the reconnect, both refreshes and the health request.
			hubProvider.hub?.let {
				// Cancellation is rethrown, any other error is kept as a failure
				val reconnectResult: Result<Boolean> = try {
					Result.Success(clientProvider.reconnect() == OpenConnectionResult.ONLINE)
				} catch (e: Throwable) {
					if (e is CancellationException) throw e
					Result.Failure(e)
				}
				if (reconnectResult is Result.Success) {
					// The refreshes run as child coroutines, so the health request below starts
					// without waiting for them.
					if (reconnectResult.result) {
						launch { refreshArmStatus() }
						launch { refreshFwVersionIfNeeded() }
					} else {
						log("Connection was not opened")
					}
				}
				// Reconnect and health failures are only logged and never shown to the user.
				reconnectResult.exceptionOrNull()?.let { error ->
					log("Reconnect error", error)
				}

				val healthResult: Result<UnitHealthResponse> = try {
					Result.Success(unitApiRequester.getHealth())
				} catch (e: Throwable) {
					if (e is CancellationException) throw e
					Result.Failure(e)
				}
				healthResult.exceptionOrNull()?.let { error ->
					log("Get Unit device health error", error)
				}
			}
		}

		// Each config emission rebuilds every button from the item with the matching code, passing
		// the button's current state to the helper alongside the items.
		viewModelScope.launch(dispatcher) {
			getAppConfigUseCase.getAppConfigFlow().collect { appConfig ->
				_screenState.update { currentState ->
					currentState.copy(
						securityButton = appConfigStateHelper.createItemState(
							appConfig.home.items,
							"security",
							currentState.securityButton.state
						),
						devicesButton = appConfigStateHelper.createItemState(
							appConfig.home.items,
							"devices",
							currentState.devicesButton.state
						),
						scenesButton = appConfigStateHelper.createItemState(
							appConfig.home.items,
							"scenes",
							currentState.scenesButton.state
						),
						camerasButton = appConfigStateHelper.createItemState(
							appConfig.home.items,
							"cameras",
							currentState.camerasButton.state
						),
						energyButton = if (userProvider.isDemoUser()) {
							// Demo users always get a disabled energy button and a visible health
							// button, whatever the config says.
							currentState.energyButton.copy(state = ViewState.DISABLED)
						} else {
							appConfigStateHelper.createItemState(
								appConfig.home.items,
								"energy",
								currentState.energyButton.state
							)
						},
						healthButton = if (userProvider.isDemoUser()) {
							currentState.healthButton.copy(state = ViewState.VISIBLE)
						} else {
							appConfigStateHelper.createItemState(
								appConfig.home.items,
								"health",
								currentState.healthButton.state
							)
						},
						eventsPanel = appConfigStateHelper.selectState(
							appConfig.home.items.firstOrNull { it.code == "events_panel" }?.state,
							currentState.eventsPanel
						),
						armDisarmPanel = appConfigStateHelper.selectState(
							appConfig.home.items.firstOrNull { it.code == "arm_disarm_panel" }?.state,
							currentState.armDisarmPanel
						)
					)
				}
			}
		}
	}

	/**
	 * Arm and Disarm can run while subscriptions are stopped, because the command runs in
	 * viewModelScope, not in subscriptionsJob.
	 */
	fun processAction(action: HomeScreenAction) {
		when (action) {
			HomeScreenAction.Arm -> changeArmStatus(isArm = true)
			HomeScreenAction.Disarm -> changeArmStatus(isArm = false)
			HomeScreenAction.ScreenStarted -> startSubscriptions()
			// The stale job reference is kept; the next ScreenStarted cancels it again and
			// replaces it.
			HomeScreenAction.ScreenStopped -> subscriptionsJob?.cancel()
		}
	}

	private fun startSubscriptions() {
		subscriptionsJob?.cancel()
		subscriptionsJob = viewModelScope.launch(dispatcher) {
			// supervisorScope keeps a failing collector from cancelling its two siblings.
			supervisorScope {
				launch { collectHubEvents() }
				launch { collectTwrStatus() }
				launch { collectArmStatus() }
			}
		}
	}

	/**
	 * Each hub event replaces lastStatusEvent with the event's icon image id and status. Errors
	 * end this collector until the next ScreenStarted.
	 */
	private suspend fun collectHubEvents() {
		runCatching {
			mezzoInteractor.getHubLastEventObservable()
				.asFlow()
				.collect { event ->
					_screenState.update {
						it.copy(
							lastStatusEvent = EventState(event.icon.imageId, event.status)
						)
					}
				}
		}.onFailure { log("Collect hub events error", it) }
	}

	/**
	 * isHaveUnsealedDevices follows every flag emitted by the TWR use case.
	 */
	private suspend fun collectTwrStatus() {
		runCatching {
			twrDeviceStatusUseCase
				.hasUnsealedTwrDevice()
				.asFlow()
				.collect { flag -> _screenState.update { it.copy(isHaveUnsealedDevices = flag) } }
		}.onFailure { log("Collect TWR status error", it) }
	}

	/**
	 * distinctUntilChanged skips repeats of the same status. A present status sets armState and
	 * clears isArmInProgress. An empty one asks for a refresh when a hub exists.
	 */
	private suspend fun collectArmStatus() {
		try {
			getArmStatusUseCase
				.getArmStatusObservable()
				.asFlow()
				.distinctUntilChanged()
				.collect { armStatus ->
					if (armStatus.isPresent) {
						_screenState.update { currentState ->
							currentState.copy(
								armState = armStatus.get().toUiArmStatus(hubProvider),
								isArmInProgress = false
							)
						}
					} else {
						if (hubProvider.hub != null) {
							// This launches in viewModelScope, so the refresh keeps running after
							// ScreenStopped cancels the collectors.
							viewModelScope.launch(dispatcher) { refreshArmStatus() }
						} else {
							log("Cant refresh arm status. Hub is null")
						}
					}
				}
		} catch (e: Throwable) {
			// Cancellation from ScreenStopped is rethrown so it is not reported as an arm-status
			// error.
			if (e is CancellationException) throw e
			log("Collect arm status error", e)
			// After an error, the progress flag is cleared and a message is shown. Arm status
			// stays unobserved until the next ScreenStarted.
			_screenState.update { it.copy(isArmInProgress = false) }
			_effect.send(HomeScreenEffect.ShowMessage(UiText.StringResource(R.string.arm_status_error)))
		}
	}

	/**
	 * The outcome is only logged. Cancellation is rethrown so the caller's cancellation still
	 * propagates.
	 */
	private suspend fun refreshArmStatus() {
		val refreshResult: Result<Unit> = try {
			withContext(dispatcher) {
				getArmStatusUseCase.refreshArmStatusCompletable().await()
			}
			Result.Success(Unit)
		} catch (e: Throwable) {
			if (e is CancellationException) throw e
			Result.Failure(e)
		}
		if (refreshResult is Result.Success) {
			log("Arm status was refreshed")
		}
		refreshResult.exceptionOrNull()?.let { error ->
			log("Refresh Arm status error", error)
		}
	}

	private suspend fun refreshFwVersionIfNeeded() {
		// Call endpoint only if the hub panel has no data about its version
		if (hubProvider.hub?.firmware == null || hubProvider.hub?.firmware == "00.00.00") {
			val poResult: Result<GroupProgramOptionResponse> = try {
				Result.Success(
					withContext(dispatcher) {
						// Only a failure of this request is logged; the response is not read here.
						poSocketRequester.getGroupPo(GroupProgramOptionsEnum.PO8304, false)
					}
				)
			} catch (e: Throwable) {
				if (e is CancellationException) throw e
				Result.Failure(e)
			}
			poResult.exceptionOrNull()?.let { error ->
				log("Get PO8304 error", error)
			}
		}
	}

	private fun changeArmStatus(isArm: Boolean) {
		viewModelScope.launch(dispatcher) {
			// Quick check before changing state
			if (isArm && hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == true && hubProvider.hub?.allArmStatuses?.isHomeArmed == true) {
				_effect.send(
					HomeScreenEffect.ShowMessage(
						UiText.StringResource(R.string.errors_hub_is_in_home_mode_arming_error)
					)
				)
				return@launch
			}

			_screenState.update { it.copy(isArmInProgress = true) }

			// The arm or disarm completable is awaited, so the progress flag stays set until the
			// hub answers or the call fails.
			try {
				withContext(dispatcher) {
					if (isArm) {
						mezzoInteractor.arm().await()
					} else {
						mezzoInteractor.disarm().await()
					}
				}
			} catch (e: Throwable) {
				log("Error while ${if (isArm) "arming" else "disarming"}", e)
				// This check repeats the earlier one after the failure. For example, if arming a
				// Ness Central Gen2 hub fails and the hub now reports home-armed, the home-mode
				// message is shown; otherwise the common arming error is shown. A failed disarm
				// always shows the disarming error.
				val messageResId = if (isArm) {
					if (hubProvider.hub?.allArmStatuses?.isHomeArmed == true && hubProvider.hub?.type?.isNessCentralOrNessCentralGen2() == true) {
						R.string.errors_hub_is_in_home_mode_arming_error
					} else {
						R.string.common_arming_error
					}
				} else {
					R.string.common_disarming_error
				}
				_effect.send(HomeScreenEffect.ShowMessage(UiText.StringResource(messageResId)))
			} finally {
				// The flag is cleared on success, failure or cancellation alike, so the UI never
				// stays stuck in progress.
				_screenState.update { it.copy(isArmInProgress = false) }
			}
		}
	}
}
