/*
 * Keeps the location-selection screen's state and turns UI actions into background work.
 * processAction starts a coroutine on the injected dispatcher for each action. LoadAddress asks
 * AddressUseCase for an address and, if that succeeds, stores the location and address in the
 * state flow. SaveLatLng reads that stored location back and passes it to SelectLocationUseCase,
 * so saving needs a successful load first. One-off outcomes, such as the saved notice and error
 * messages, go through a channel instead of the state.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.useCases.AddressUseCase
import com.fenletor.mezzo.wizard.useCases.SelectLocationUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SelectLocationViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val selectLocationUseCase: SelectLocationUseCase,
    private val addressUseCase: AddressUseCase,
) : ViewModel() {
    private val _screenState = MutableStateFlow(
        SelectLocationState(
            location = null,
            address = null,
            isLoading = false,
        )
    )

    internal val screenState: StateFlow<SelectLocationState> = _screenState.asStateFlow()

    /**
     * A default Channel() is rendezvous, so send suspends until the UI collects. receiveAsFlow
     * gives each effect to a single collector and does not replay it when the UI subscribes again.
     */
    private val _sideEffect: Channel<SelectLocationEffect> = Channel()
    internal val sideEffect: Flow<SelectLocationEffect> = _sideEffect.receiveAsFlow()

    internal fun processAction(action: SelectLocationAction) {
        // Every action gets its own coroutine, so two actions sent close together may run
        // concurrently and finish in either order.
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is SelectLocationAction.LoadAddress -> loadAddress(location = action.location)
                is SelectLocationAction.SaveLatLng -> saveDeviceLatLng()
            }
        }
    }

    private suspend fun saveDeviceLatLng() {
        // Only a successful loadAddress sets this. Before that it is null and saving just shows
        // the "not selected" message.
        val deviceLocation = _screenState.value.location
        if (deviceLocation == null) {
            val message = UiText.StringResource(
                R.string.new_wizard_error_address_is_not_selected
            )
            _sideEffect.send(SelectLocationEffect.ShowMessage(message))
        } else {
            // A Success result sends NewLocationSaved. Any exception the result carries is logged
            // and shown as a message instead.
            val result = selectLocationUseCase.saveDeviceLocation(deviceLocation)
            if (result is Result.Success) {
                _sideEffect.send(SelectLocationEffect.NewLocationSaved)
            }
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                Logger.e("Failed to save latLng", throwable)
                val message = UiText.StringResource(
                    R.string.new_wizard_error_failed_to_save_address
                )
                _sideEffect.send(SelectLocationEffect.ShowMessage(message))
            }
        }
    }

    private suspend fun loadAddress(location: Location) {
        val result = addressUseCase.loadAddress(location)
        if (result is Result.Success) {
            val address = result.result
            // The location is recorded only together with an address that loaded. After a failed
            // lookup, the previous location and address stay in place, and a later save uses them.
            _screenState.update { state ->
                state.copy(
                    location = location,
                    address = address,
                    isLoading = true,
                )
            }
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            Logger.e("Failed to load address with latLng:$location", throwable)
            val message = UiText.StringResource(R.string.new_wizard_error_failed_to_get_address)
            _sideEffect.send(SelectLocationEffect.ShowMessage(message))
        }
    }
}
