/*
 * Backs a screen that creates a geofence, or edits one when an id is given. The form lives in a
 * StateFlow, and one-time events go through a Channel. In edit mode, init keeps the form filled
 * from the stored geofence. UI actions change single fields or start a save. A save turns the form
 * into a GeofenceModel, stores it with update or add, and then sends either an Error or
 * NavigateBack.
 */
package com.fenletor.android.mezzo.feature.geofences.screen.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.fenletor.android.mezzo.feature.geofences.data.repository.GeofencesRepository
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceModel
import com.fenletor.android.mezzo.feature.geofences.domain.model.GeofenceUIModel
import com.fenletor.android.mezzo.model.UserLocationStatus
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddGeofenceViewModel internal constructor(
    private val geofenceId: String?,
    private val repository: GeofencesRepository,
    private val backgroundDispatcher: CoroutineDispatcher,
) : ViewModel(), ILoggable {

    /**
     * The form starts with a radius of 50 and no name or location. A save before both are set
     * fails in checkNotNull.
     */
    private val _state =
        MutableStateFlow(
            AddGeofenceScreenState(
                name = null,
                radius = 50,
                latLng = null,
                isLoading = false
            )
        )

    /**
     * With the default capacity, send suspends until a collector takes the event. receiveAsFlow
     * hands each event to only one collector.
     */
    private val _sideEffects = Channel<SideEffect>()
    /**
     * Only the init collection sets this. It is the source of the id, number and previous status
     * when saving an edit.
     */
    private var editGeofenceModel: GeofenceUIModel? = null

    val state: StateFlow<AddGeofenceScreenState> = _state
    val sideEffect: Flow<SideEffect> = _sideEffects.receiveAsFlow()

    init {
        if (geofenceId != null) {
            // The collection runs until viewModelScope is cancelled. Every emission replaces the
            // name, radius and location in the form, including values the user has already typed.
            viewModelScope.launch(backgroundDispatcher) {
                repository.observeGeofence(geofenceId)
                    .collect { model ->
                        if (model == null) {
                            log("Model is null for $geofenceId")
                        } else {
                            editGeofenceModel = model
                            _state.emit(
                                _state.value.copy(
                                    radius = model.radius,
                                    latLng = LatLng(model.lat, model.lng),
                                    name = model.name,
                                )
                            )
                        }
                    }
            }
        }
    }

    /**
     * Each call starts its own coroutine, so the order in which actions finish is not guaranteed.
     */
    fun dispatchAction(action: Action) {
        // Each action runs in its own coroutine; the field updates are applied atomically to
        // the latest state, so two actions running at once each keep their change.
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is Action.ChangeLocation -> {
                    _state.update { it.copy(latLng = action.latLng) }
                }
                is Action.ChangeName -> {
                    _state.update { it.copy(name = action.name) }
                }
                is Action.ChangeRadius -> {
                    _state.update { it.copy(radius = action.radius) }
                }
                Action.ClickOnSave -> {
                    save()
                }
                Action.ClickOnSearchAddress -> {
                    _sideEffects.send(SideEffect.OpenAddressSearch)
                }
            }
        }
    }

    private suspend fun save() {
        // isLoading is set before the fields are read, so the screen shows progress for the whole
        // save.
        _state.emit(state.value.copy(isLoading = true))
        val state = state.value
        val radius = checkNotNull(state.radius)
        val lat = checkNotNull(state.latLng?.latitude)
        val lng = checkNotNull(state.latLng?.longitude)
        // Surrounding spaces are trimmed, so "  Home " is stored as "Home".
        val name = checkNotNull(state.name).trim()

        val operationResult =
            if (geofenceId != null) {
                // If the stored geofence has not arrived yet, the save returns without sending any
                // side effect.
                val editGeofenceModel = editGeofenceModel ?: return
                val model =
                    GeofenceModel(
                        id = editGeofenceModel.id,
                        number = editGeofenceModel.number,
                        radius = radius,
                        lat = lat,
                        lng = lng,
                        name = name,
                        // The known status is only kept while the area itself is unchanged
                        status =
                            if (editGeofenceModel.lat != lat ||
                                editGeofenceModel.lng != lng ||
                                editGeofenceModel.radius != radius
                            ) {
                                // For example, changing the radius from 50 to 100 at the same
                                // point gives UNDEFINED. A change that only renames the geofence
                                // keeps currentStatus.
                                UserLocationStatus.UNDEFINED
                            } else {
                                editGeofenceModel.currentStatus
                            },
                    )
                repository.updateGeofence(model)
            } else {
                val model =
                    GeofenceModel(
                        number = null,
                        radius = radius,
                        lat = lat,
                        lng = lng,
                        name = name,
                    )
                // A new geofence has no number. Its id comes from GeofenceModel's default.
                repository.addGeofence(model)
            }
        // On failure, the loading flag is cleared so the form can be used again, and the error is
        // turned into a UiText for display.
        operationResult.exceptionOrNull()?.let { error ->
            _state.emit(this.state.value.copy(isLoading = false))
            _sideEffects.send(SideEffect.Error(UiText.fromThrowable(error)))
        }
        // On success, isLoading stays true, because the screen is expected to leave.
        if (operationResult is Result.Success) {
            _sideEffects.send(SideEffect.NavigateBack)
        }
    }

    /**
     * These are the inputs the screen sends to dispatchAction. Field changes replace one value in
     * the state, and the two clicks trigger a save or an event.
     */
    sealed interface Action {
        object ClickOnSave : Action

        object ClickOnSearchAddress : Action

        data class ChangeName(val name: String?) : Action

        data class ChangeLocation(val latLng: LatLng?) : Action

        data class ChangeRadius(val radius: Int) : Action
    }

    /**
     * These are one-time events read from sideEffect. Each one is delivered once, not kept as
     * state.
     */
    sealed interface SideEffect {
        data class Error(val message: UiText) : SideEffect

        object NavigateBack : SideEffect

        object OpenAddressSearch : SideEffect
    }
}
