/*
 * View model for a screen listing either rooms or groups, chosen once by isGroup. Its init block
 * starts two background coroutines: one collects the matching room or group stream into
 * screenState, and the other passes a callback to loadAppConfig that sets FAB, edit and delete
 * visibility. UI actions enter through processAction and also run on backgroundDispatcher. One-off
 * events such as snackbars and the action dialog go out through a channel. editState and
 * deleteState are plain fields set by the config coroutine and read on long click, so until config
 * arrives the dialog reports both actions as hidden.
 */
package com.fenletor.android.mezzo.mvi.viewModel.roomGroup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.feature.appConfig.AppConfigStateHelper
import com.fenletor.android.mezzo.feature.appConfig.useCases.GetAppConfigUseCase
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupAction
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupListUiState
import com.fenletor.android.mezzo.mvi.mvi.RoomGroupSideEffect
import com.fenletor.android.mezzo.mvi.useCase.roomGroup.RoomGroupListUseCase
import com.fenletor.android.mezzo.sync.SyncDataType
import com.fenletor.android.mezzo.sync.SyncManager
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.toCompletable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sphere.data.dataSource.AccountEntity
import com.fenletor.mezzo.sphere.data.dataSource.ViewState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RoomGroupListViewModel(
    appConfigUseCase: GetAppConfigUseCase,
    private val viewStateHelper: AppConfigStateHelper,
    private val isGroup: Boolean,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: RoomGroupListUseCase
) : ViewModel(), ILoggable {

    /**
     * Starts loading with an empty list and a hidden FAB, and keeps that until the stream and
     * config coroutines update it.
     */
    private val _screenState = MutableStateFlow(
        RoomGroupListUiState(isLoading = true, deviceSets = listOf(), fabState = ViewState.INVISIBLE)
    )
    val screenState = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until a collector of sideEffect takes
     * the event, and receiveAsFlow hands each event to only one collector.
     */
    private val _sideEffect = Channel<RoomGroupSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * These are kept out of the UI state because they are only read when building the long-click
     * dialog.
     */
    private var editState: ViewState = ViewState.INVISIBLE
    private var deleteState: ViewState = ViewState.INVISIBLE


    init {
        viewModelScope.launch(backgroundDispatcher) {
            // Collection starts only after this one-second wait, so isLoading stays true for at
            // least that long even if data is ready sooner.
            delay(1000L)
            if(!isGroup){
                // Each emission replaces the whole list and clears isLoading; collect runs until
                // the flow completes or viewModelScope is cancelled.
                useCase.subscribeToRooms().collect { list ->
                    _screenState.update { it.copy(isLoading = false, deviceSets = list) }
                }
            }else{
                useCase.subscribeToGroups().collect { list ->
                    _screenState.update { it.copy(isLoading = false, deviceSets = list) }
                }
            }
        }

        viewModelScope.launch(backgroundDispatcher) {
            loadAppConfig(appConfigUseCase) { config ->
                if (isGroup) processConfigForGroup(config) else processConfigForRooms(config)
            }
        }
    }

    /**
     * Returns the Job, and each action gets its own coroutine, so actions sent close together are
     * not ordered relative to each other.
     */
    fun processAction(action: RoomGroupAction) = viewModelScope.launch(
        backgroundDispatcher
    ) {
        when (action) {
            is RoomGroupAction.SyncData -> {
                syncData()
            }
            is RoomGroupAction.OnDeleteClick ->{
                deleteDeviceSet(action.id)
            }
            is RoomGroupAction.OnItemLongClick -> _sideEffect.send(
                RoomGroupSideEffect.ShowActionDialog(
                    action.id, action.name, editState == ViewState.VISIBLE, deleteState == ViewState.VISIBLE
                )
            )
        }
    }

    private suspend fun deleteDeviceSet(id: Long){
        // The same call serves both kinds, with isGroup choosing whether id names a group or a
        // room.
        val result = useCase.deleteRoomGroup(id, isGroup)
        if (result is Result.Success) {
            log("delete ${if(isGroup)"group" else "room"} success, id: $id")
        }
        // Only a failure reaches the user as a snackbar; a success is just logged.
        result.exceptionOrNull()?.let {
            log("delete ${if(!isGroup)"room" else "group"} failed, id: $id", it)
            _sideEffect.send(RoomGroupSideEffect.ShowSnackbar(UiText.fromThrowable(it)))
        }
    }

    // Runs the sync blocking on the calling (background) thread.
    private fun syncData() {
        _screenState.update { it.copy(isLoading = true) }

        // blockingAwait holds a background thread for the whole sync, and any error it throws is
        // caught and wrapped as a Failure.
        val result: Result<Unit> = try {
            SyncManager.sync(false, true, getSyncDataType())
                .toCompletable()
                .blockingAwait()
            Result.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is propagated instead of being reported as a failure
            if (e is CancellationException) throw e
            Result.Failure(e)
        }
        if (result is Result.Success) {
            log("onComplete Room Group sync")
        }
        result.exceptionOrNull()?.let {
            log("Room Group sync failed", it)
            // This function does not suspend, so the send runs in its own coroutine and waits
            // for a collector of the unbuffered channel.
            viewModelScope.launch {
                _sideEffect.send(
                    RoomGroupSideEffect.ShowSnackbar(
                        UiText.fromThrowable(it, R.string.unknown_error)
                    )
                )
            }
        }

        // Loading is cleared after both success and failure, so a failed sync does not leave the
        // spinner on.
        _screenState.update { it.copy(isLoading = false) }
    }

    private fun getSyncDataType(): SyncDataType {
        if (isGroup) return SyncDataType.GROUPS
        return SyncDataType.ROOMS
    }

    private fun processConfigForGroup(config: AccountEntity) {
        // Each permission is the first item whose code matches, and a missing item gives a null
        // state. The FAB passes its current fabState as selectState's second argument, while edit
        // and delete pass INVISIBLE.
        _screenState.update {
            it.copy(
                fabState = viewStateHelper.selectState(
                    config.groups.items.find { i -> i.code == "add" }?.state,
                    it.fabState
                )
            )
        }
        editState = viewStateHelper.selectState(
            config.groups.items.find { i -> i.code == "edit" }?.state,
            ViewState.INVISIBLE
        )
        deleteState = viewStateHelper.selectState(
            config.groups.items.find { i -> i.code == "delete" }?.state,
            ViewState.INVISIBLE
        )
    }

    /**
     * Same rules as processConfigForGroup, but reads config.rooms instead of config.groups.
     */
    private fun processConfigForRooms(config: AccountEntity) {
        _screenState.update {
            it.copy(
                fabState = viewStateHelper.selectState(
                    config.rooms.items.find { i -> i.code == "add" }?.state,
                    it.fabState
                )
            )
        }
        editState = viewStateHelper.selectState(
            config.rooms.items.find { i -> i.code == "edit" }?.state,
            ViewState.INVISIBLE
        )
        deleteState = viewStateHelper.selectState(
            config.rooms.items.find { i -> i.code == "delete" }?.state,
            ViewState.INVISIBLE
        )
    }
}
