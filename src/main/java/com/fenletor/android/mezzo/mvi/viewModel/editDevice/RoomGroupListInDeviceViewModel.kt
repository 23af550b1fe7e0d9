/*
 * Backs a screen that lists the rooms, or the groups when isGroup is true, for one device, and
 * hands the user's pick back through side effects. On creation, two background coroutines start:
 * one streams the device's room or group list into screenState, and the other reads the app config
 * to set the add button, edit and delete visibility. Each dispatchAction call runs in its own
 * coroutine on backgroundDispatcher and either sends a side effect, deletes an item or runs a
 * sync. editState and deleteState are set by the config coroutine and read when a long-click
 * dialog is built.
 */
package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListSideEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.RoomGroupListUiState
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupListUseCase
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.fenletor.android.mezzo.mvi.dto.editDevice.RoomGroupInDeviceDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class RoomGroupListInDeviceViewModel(
	appConfigUseCase: GetAppConfigUseCase,
	private val viewStateHelper: AppConfigStateHelper,
	private val backgroundDispatcher: CoroutineDispatcher,
	private val roomGroupListUseCase: RoomGroupListUseCase,
	private val isGroup: Boolean,
	private val deviceName: String,
	private val roomGroupId: Long,
) :
	ViewModel(), ILoggable {

	/**
	 * Starts with the add button invisible, no items and isLoading true; the first emitted list
	 * clears the loading flag.
	 */
	private val _screenState = MutableStateFlow(
			RoomGroupListUiState(
					ViewState.INVISIBLE,
					emptyList(),
					true
			)
	)
	val screenState = _screenState.asStateFlow()

	/**
	 * A default Channel is rendezvous, so send suspends until the screen collects; through
	 * receiveAsFlow each effect reaches only one collector.
	 */
	private val _sideEffect = Channel<RoomGroupListSideEffect>()
	val sideEffect: Flow<RoomGroupListSideEffect> = _sideEffect.receiveAsFlow()

	/**
	 * Both stay INVISIBLE until a config arrives, so a long-click before then offers neither edit
	 * nor delete.
	 */
	private var editState: ViewState = ViewState.INVISIBLE
	private var deleteState: ViewState = ViewState.INVISIBLE


	init {
		viewModelScope.launch(backgroundDispatcher) {
			// isGroup picks both the data source and, below, the config section; the collection
			// lasts until viewModelScope is cancelled.
			if (!isGroup) {
				roomGroupListUseCase.subscribeToRoomsForDevices(roomGroupId, deviceName).collect(
						roomsCollector(
								this@RoomGroupListInDeviceViewModel
						)

				)
			} else {
				roomGroupListUseCase.subscribeToGroupsForDevices(roomGroupId, deviceName).collect(
						roomGroupsCollector(
								this@RoomGroupListInDeviceViewModel,
						)
				)
			}
		}

		viewModelScope.launch(backgroundDispatcher) {
			appConfigUseCase.observeAppConfig()
					.collect(
							appConfigCollector(
									this@RoomGroupListInDeviceViewModel, {
										// The onError lambda passed next is empty, so config
										// errors are only logged by appConfigCollector.
										if (!isGroup) {
											processConfigForRooms(it)
										} else {
											processConfigForGroup(it)
										}
									},
									{}
							)
					)
		}
	}

	fun dispatchAction(action: RoomGroupListAction) {
		viewModelScope.launch(backgroundDispatcher) {
			when (action) {
				is RoomGroupListAction.OnAddDeviceClick -> {
					_sideEffect.send(
							RoomGroupListSideEffect.SetRoomGroupAndMoveBack(
									action.id
							)
					)
				}

				// Sends the same effect as OnAddDeviceClick, but with 0L in place of an item id.
				RoomGroupListAction.OnDeleteDeviceClick -> {
					_sideEffect.send(
							RoomGroupListSideEffect.SetRoomGroupAndMoveBack(
									0L
							)
					)
				}

				is RoomGroupListAction.OnDeleteRoomGroupClick -> {
					// isGroup tells the use case whether the id belongs to a group or a room.
					roomGroupListUseCase.deleteRoomGroup(action.id, isGroup)
				}

				is RoomGroupListAction.OnLongItemClick -> _sideEffect.send(
						RoomGroupListSideEffect.ShowActionDialog(
								action.id,
								deviceName,
								(editState == ViewState.VISIBLE),
								(deleteState == ViewState.VISIBLE)
						)
				)

				RoomGroupListAction.SyncData -> {
					syncData()
				}
			}
		}
	}

	/**
	 * Reads the groups section of the config by the codes "add", "edit" and "delete". The add
	 * button passes its current fabState to selectState, while edit and delete pass INVISIBLE.
	 */
	private fun processConfigForGroup(accountEntity: AccountEntity) {
		_screenState.update {
			it.copy(
					fabState = viewStateHelper.selectState(
							accountEntity.groups.items.firstOrNull { it.code == "add" }?.state, it.fabState
					)
			)
		}
		editState =
				viewStateHelper.selectState(
						accountEntity.groups.items.firstOrNull { it.code == "edit" }?.state,
						ViewState.INVISIBLE
				)
		deleteState =
				viewStateHelper.selectState(
						accountEntity.groups.items.firstOrNull { it.code == "delete" }?.state,
						ViewState.INVISIBLE
				)
	}

	/**
	 * Same steps as processConfigForGroup, but reads the rooms section of the config.
	 */
	private fun processConfigForRooms(accountEntity: AccountEntity) {
		_screenState.update {
			it.copy(
					fabState = viewStateHelper.selectState(
							accountEntity.rooms.items.firstOrNull { it.code == "add" }?.state, it.fabState
					)
			)
		}
		editState =
				viewStateHelper.selectState(
						accountEntity.rooms.items.firstOrNull { it.code == "edit" }?.state,
						ViewState.INVISIBLE
				)
		deleteState =
				viewStateHelper.selectState(
						accountEntity.rooms.items.firstOrNull { it.code == "delete" }?.state,
						ViewState.INVISIBLE
				)
	}

	/**
	 * Blocks this background coroutine until the sync ends. For example, if the sync throws an
	 * IOException, the result becomes Failure, the error is logged, ShowError is queued and
	 * isLoading returns to false.
	 */
	private fun syncData() {
		_screenState.update { it.copy(isLoading = true) }
		// Runs the sync synchronously on the calling (background) coroutine
		val result: Result<Unit> = try {
			SyncManager.sync(false, true, getSyncDataType()).toCompletable().blockingAwait()
			Result.Success(Unit)
		} catch (e: Throwable) {
			// Rethrown so that cancelling the coroutine is not reported to the user as a sync
			// error.
			if (e is CancellationException) {
				throw e
			}
			Result.Failure(e)
		}
		if (result is Result.Success) {
			log("onComplete Room Group sync")
		}
		result.exceptionOrNull()?.let {
			log("Room Group sync failed", it)
			// send suspends on the default rendezvous channel until a collector receives it, so it
			// runs in its own coroutine.
			viewModelScope.launch(backgroundDispatcher) {
				_sideEffect.send(
						RoomGroupListSideEffect.ShowError(
								UiText.fromThrowable(it, R.string.unknown_error)
						)
				)
			}
		}
		_screenState.update { it.copy(isLoading = false) }
	}

	/** Shows the rooms (or groups) as they come from the database; the first list ends loading. */
	private fun roomsCollector(viewModel: RoomGroupListInDeviceViewModel) =
		FlowCollector<List<RoomGroupInDeviceDto>> { list ->
			viewModel._screenState.update { it.copy(itemList = list, isLoading = false) }
		}

	/**
	 * Groups reuse the rooms collector because both subscriptions emit lists of
	 * RoomGroupInDeviceDto.
	 */
	private fun roomGroupsCollector(viewModel: RoomGroupListInDeviceViewModel) = roomsCollector(viewModel)

	/** Hands each app config to onConfig; errors of the config flow go to onError. */
	private fun appConfigCollector(
		viewModel: RoomGroupListInDeviceViewModel,
		onConfig: (AccountEntity) -> Unit,
		onError: (Throwable) -> Unit
	) = FlowCollector<Result<AccountEntity>> { result ->
		if (result is Result.Success) onConfig(result.result)
		// A Success carries no exception, so only failures reach the log and onError.
		result.exceptionOrNull()?.let { viewModel.log("Observe app config error", it); onError(it) }
	}

	/**
	 * Picks the sync scope that matches the list being shown: GROUPS when isGroup is true, ROOMS
	 * otherwise.
	 */
	private fun getSyncDataType(): SyncDataType {
		return when (isGroup) {
			true -> SyncDataType.GROUPS
			false -> SyncDataType.ROOMS
		}
	}
}
