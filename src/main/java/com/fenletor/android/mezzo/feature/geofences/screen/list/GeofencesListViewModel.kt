/*
 * ViewModel for a geofence list screen that exposes one state flow and a channel of one-off side
 * effects. At construction two collectors start. One merges each geofence list from the repository
 * into the state and keeps the expanded item. The other copies the sensitivity mode into the
 * state. UI events enter through dispatchAction, and each action runs in its own coroutine on the
 * background dispatcher, so several actions can read and rewrite _state concurrently. Sync and
 * delete wrap their repository calls in setProgress(true)/setProgress(false) and report failures
 * as Error side effects rather than state.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.access.roles.AccessPermission
import com.fenletor.android.mezzo.access.roles.AccessPolitics
import com.fenletor.android.mezzo.feature.geofences.data.repository.GeofencesRepository
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUsedInSceneException
import com.fenletor.android.mezzo.feature.geofences.domain.useCase.GeofenceSensitivitySettingsUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class GeofencesListViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val repository: GeofencesRepository,
    private val geofenceSensitivityUseCase: GeofenceSensitivitySettingsUseCase,
) : ViewModel(), ILoggable {

    /**
     * The channel is a rendezvous channel, so each send suspends the action's coroutine until the
     * collector of sideEffects takes the effect, and each effect reaches only one collector.
     */
    private val _sideEffects = Channel<SideEffect>()
    private val _state: MutableStateFlow<GeofencesListScreenState>
        = MutableStateFlow(
            GeofencesListScreenState(
                isProgress = true,
                geofences = emptyList(),
                isAnimateChanges = true,
                shouldManageGeofences = AccessPolitics.getInstance()
                    .checkAccessPermission(AccessPermission.GEOFENCES_EDIT),
                geoSensitivityMode = GeofenceSensitivitySettingsUseCase.GeoMode.DEFAULT,
            )
        )

    val state = _state.asStateFlow()
    val sideEffects = _sideEffects.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            // Every repository emission replaces the whole list, so expansion must be carried over
            // or it would reset on each update.
            repository.observeAllGeofences().collect {
                handleExpandedPosition(it.toMutableList())
            }
        }
        viewModelScope.launch(backgroundDispatcher) {
            geofenceSensitivityUseCase.geoSensitivityModeFlow.collect {
                // Only geoSensitivityMode changes here; the rest of the state is copied from the
                // value current at that moment.
                _state.emit(_state.value.copy(
                    geoSensitivityMode = it
                ))
            }
        }
    }

    fun dispatchAction(action: Action) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is Action.ClickOnListItem -> {
                    expandItem(action.position)
                }

                is Action.DeleteButtonPressed -> {
                    // A position outside the current list, for example one from a list that has
                    // since changed, makes getOrNull return null and the action is silently
                    // dropped.
                    val geofenceUIModel = _state.value.geofences.getOrNull(action.position) ?: return@launch
                    delete(geofenceUIModel.id)
                }

                is Action.EditButtonPressed -> {
                    val geofenceUIModel = _state.value.geofences.getOrNull(action.position) ?: return@launch
                    // The navigation side effect carries the geofence id as a string.
                    _sideEffects.send(SideEffect.NavigateToEditGeofence(geofenceUIModel.id.toString()))
                }

                Action.Refresh -> {
                    refresh()
                }

                is Action.ChangeGeofenceSensitivityMode -> {
                    geofenceSensitivityUseCase.changeGeofenceSensitivityMode(action.mode)
                }

                Action.ClickOnAddButton -> {
                    _sideEffects.send(SideEffect.NavigateToAddGeofence)
                }

                Action.ClickOnGeoSensitivitySettings -> {
                    _sideEffects.send(SideEffect.OpenSensitivitySettingsDialog(_state.value.geoSensitivityMode))
                }
            }
        }
    }

    // Collapses the currently expanded item and expands the one at position, unless it was the expanded one.
    private suspend fun expandItem(position: Int) = withContext(Dispatchers.IO) {
        val geofencesList = state.value.geofences.toMutableList()
        val expandedPositionAndValue = geofencesList.indexOfFirst { it.isExpanded }
            .let { if (it == -1) null else it to geofencesList[it] }
        expandedPositionAndValue?.let {
            geofencesList[it.first] = it.second.copy(
                isExpanded = false
            )
        }

        // Example: with item 2 expanded, clicking 2 only collapses it, while clicking 4 collapses
        // 2 and expands 4; with nothing expanded, clicking 4 expands 4, and an out-of-range
        // position only collapses.
        if (expandedPositionAndValue == null || expandedPositionAndValue.first != position) {
            geofencesList.getOrNull(position)?.let {
                geofencesList[position] = it.copy(isExpanded = true)
            }
        }

        val newState = _state.value.copy(
            geofences = geofencesList
        )
        _state.emit(newState)
    }

    // Keeps the previously expanded geofence (matched by number) expanded in the new list.
    private suspend fun handleExpandedPosition(newGeofencesList: MutableList<GeofenceUIModel>) = withContext(Dispatchers.IO) {
        // Matching by number rather than index keeps the right item expanded when the list is
        // reordered. For example, number 7 expanded at index 0 that now sits at index 3 expands
        // index 3. If number 7 is gone, indexOfFirst gives -1 and nothing is expanded.
        val expandedPositionAndValue = state.value.geofences
            .firstOrNull { it.isExpanded }
            ?.number
            ?.let { number -> newGeofencesList.indexOfFirst { it.number == number } }
            ?.let { if (it == -1) null else it to newGeofencesList[it] }
        expandedPositionAndValue?.let {
            newGeofencesList[it.first] = it.second.copy(
                isExpanded = true
            )
        }
        // Every list emission clears the screen-level progress, which ends the initial loading
        // state set at construction.
        val newState = _state.value.copy(
            isProgress = false,
            geofences = newGeofencesList,
        )
        _state.emit(newState)
    }

    private suspend fun refresh() {
        setProgress(isProgress = true)
        // sync returns a Result; exceptionOrNull is null on success, so only a failure produces an
        // Error side effect.
        repository
            .sync()
            .exceptionOrNull()
            ?.let { _sideEffects.send(SideEffect.Error(UiText.fromThrowable(it))) }
        // Progress is cleared after the Error is sent, whether or not the sync failed.
        setProgress(isProgress = false)
    }

    private suspend fun delete(id: Long) {
        setProgress(isProgress = true)
        repository
            .removeGeofence(id = id)
            .exceptionOrNull()
            ?.let {
                // A geofence still used by a scene gets a fixed message string, and any other
                // failure is shown from the throwable itself.
                when (it) {
                    is GeofenceUsedInSceneException -> {
                        _sideEffects.send(SideEffect.Error(UiText.StringResource(R.string.geofences_used_in_scene_message)))
                    }
                    else -> _sideEffects.send(SideEffect.Error(UiText.fromThrowable(it)))
                }
            }
        setProgress(isProgress = false)
    }

    private suspend fun setProgress(isProgress: Boolean) = withContext(Dispatchers.IO) {
        // update retries its lambda until the compare-and-set succeeds, so the flag is applied
        // both to the screen and to every item of the latest list.
        _state.update { current ->
            val geofencesList = current.geofences.map {
                it.copy(
                    isProgress = isProgress,
                )
            }
            current.copy(
                geofences = geofencesList,
                isProgress = isProgress,
            )
        }
    }

}
