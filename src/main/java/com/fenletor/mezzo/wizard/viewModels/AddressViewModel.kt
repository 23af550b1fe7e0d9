/*
 * Drives the address step of a wizard: it finds the device location, fills an AddressState with
 * that location's address, map image and date/time, and can push the location to the cloud. The UI
 * sends AddressAction values to processAction and collects screenState for rendering and
 * sideEffect for one-off events such as dialogs and navigation. Each action runs in its own
 * coroutine on backgroundDispatcher, and the three loaders write to the shared state flow
 * concurrently through update.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.dtos.Location
import com.fenletor.mezzo.wizard.dtos.Wizard
import com.fenletor.mezzo.wizard.useCases.AddressUseCase
import com.fenletor.mezzo.wizard.useCases.DeviceLocationUseCase
import com.fenletor.mezzo.wizard.useCases.LoadMapImageUseCase
import com.fenletor.mezzo.wizard.useCases.LoadTimeAndDateUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddressViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val locationUseCase: DeviceLocationUseCase,
    private val addressUseCase: AddressUseCase,
    private val mapUseCase: LoadMapImageUseCase,
    private val dateTimeUseCase: LoadTimeAndDateUseCase
) : ViewModel() {

    /**
     * Holds the screen state; every change goes through update with copy, so concurrent loaders
     * each change only their own field.
     */
    private val _screenState = MutableStateFlow(AddressState())
    internal val screenState: StateFlow<AddressState> = _screenState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the UI collects the effect, and each
     * effect reaches only one collector.
     */
    private val _sideEffect = Channel<AddressEffect>()
    internal val sideEffect: Flow<AddressEffect> = _sideEffect.receiveAsFlow()

    internal fun processAction(action: AddressAction) {
        // Each action gets its own coroutine, so a second LoadLocation can overlap an earlier one
        // still running.
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is AddressAction.LoadLocation -> loadLocationImage(action.imageHeight, action.imageWidth)
                // Passes the location the use case currently holds, which may still be unset if
                // loading has not succeeded.
                AddressAction.NavigateToSelectLocationScreen -> _sideEffect.send(AddressEffect.NavigateToSelectLocationScreen(locationUseCase.deviceLocation))
                is AddressAction.UpdateLocationOnSphere -> updateLocationOnSphere()
            }
        }
    }

    // Loads the device location, then its address, map image and date/time in parallel.
    private suspend fun loadLocationImage(imageHeight: Int, imageWidth: Int): Result<Location> =
        withContext(backgroundDispatcher) {
            // The location must be known first because the address, map and date/time lookups all
            // take it as input.
            val location = locationUseCase.loadAndGetLocation()
            if (location is Result.Success) {
                val locationData = location.result
                val jobAddress = async { loadAddress(locationData, imageHeight, imageWidth) }
                val jobImage = async { loadMapImage(locationData, imageHeight, imageWidth) }
                val dateTime = async { loadDateTime(locationData) }
                // awaitAll suspends until all three loaders finish, so the steps below see their
                // results already written to state.
                awaitAll(jobAddress, jobImage, dateTime)
                // The dialog follows the loads, so the default location's data is already on
                // screen when the user is warned.
                if (locationData == Wizard.DEFAULT_LOCATION)
                    _sideEffect.send(AddressEffect.ShowDefaultLocationDialog)
                // The flag is set even if some loaders failed, because their failures are only
                // logged or given fallbacks.
                if (!_screenState.value.isNecessaryDataReceived) _screenState.update {
                    it.copy(
                        isNecessaryDataReceived = true
                    )
                }
            }
            // On failure nothing in the state changes, so isNecessaryDataReceived keeps its
            // earlier value.
            location.exceptionOrNull()?.let{ throwable ->
                Logger.e("Failure to get Device location", throwable = throwable)
            }
            location
        }

    private suspend fun loadDateTime(location: Location){
        val dateTime = dateTimeUseCase.getTimeDate(location)
        if (dateTime is Result.Success){
            _screenState.update { it.copy(dateTime = dateTime.result) }
        }
        // On failure a fixed fallback text replaces the date, so the field is never left empty
        // after a failed lookup.
        dateTime.exceptionOrNull()?.let{ throwable ->
            Logger.e("Failure to load Device date and time", throwable = throwable)
            _screenState.update { it.copy(dateTime = "Unknown date and time") }
        }
    }

    private suspend fun loadMapImage(location: Location, imageHeight: Int, imageWidth: Int){
        val image = mapUseCase.getMapImage(location, imageHeight, imageWidth)
        if (image is Result.Success){
            _screenState.update { it.copy(mapImage = image.result) }
        }
        // A failed map load only logs, so mapImage keeps whatever value it had before.
        image.exceptionOrNull()?.let{ throwable ->
            Logger.e("Failure to load Device location image", throwable = throwable)
        }
    }

    private suspend fun loadAddress(locationLatLng: Location, imageHeight: Int, imageWidth: Int){
        val address = addressUseCase.loadAddress(locationLatLng)
        if (address is Result.Success){
            _screenState.update { it.copy(address = address.result) }
        }
        address.exceptionOrNull()?.let{ throwable ->
            val log = "Failure to load Device address. LatLng:" +
                    "$locationLatLng, imgHeight:$imageHeight, imgWight:$imageWidth"
            Logger.e(log, throwable = throwable)
            // Of the three loaders, only a failed address lookup makes the user see an error
            // dialog.
            _sideEffect.send(AddressEffect.ShowLoadLocationErrorDialog)
        }
    }

    private suspend fun updateLocationOnSphere() {
        // The flag is cleared while the upload runs; on success it stays false as the app
        // navigates away.
        _screenState.update { it.copy(isNecessaryDataReceived = false) }
        val updateLocationOnSphere = locationUseCase.updateLocationOnSphere()
        if (updateLocationOnSphere is Result.Success){
            _sideEffect.send(AddressEffect.NavigateToAdminCongratulationsScreen)
        }
        updateLocationOnSphere.exceptionOrNull()?.let{ throwable ->
            val message = "Failure to update Device location on Cloud"
            Logger.e(message, throwable = throwable)
            _sideEffect.send(AddressEffect.ShowMessage(UiText.DynamicString(message)))
            // Setting the flag back after a failure returns the screen to its ready state so the
            // user can try again.
            _screenState.update { it.copy(isNecessaryDataReceived = true) }
        }
    }
}
