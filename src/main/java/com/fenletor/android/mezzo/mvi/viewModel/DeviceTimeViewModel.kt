/*
 * Keeps the screen state for a device's date, time, location address and automatic-time mode,
 * filled from DeviceTimeRepository, and sends one-shot UI effects through a channel. Each action
 * from processAction runs on the background dispatcher. Its handler sets isLoading, calls the
 * repository, reformats the returned OffsetDateTime through updateState on success, and on failure
 * logs and sends a ShowMessage effect. It then clears isLoading. Creation starts a refresh that
 * loads the address first and then the date and time.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.model.utils.SimpleAddress
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeAction
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeEffect
import com.fenletor.android.mezzo.mvi.mvi.DeviceTimeState
import com.fenletor.android.mezzo.mvi.useCase.mezzoTime.DeviceTimeRepository
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class DeviceTimeViewModel(
    hubProvider: HubProvider,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val repository: DeviceTimeRepository
) : ViewModel(), ILoggable {

    /**
     * The "..." strings are placeholders shown until the first refresh replaces them.
     * isHubActivated is read once here, and no code in this class updates it afterwards.
     */
    private val _state = MutableStateFlow(
        DeviceTimeState(
            isLoading = false,
            isHubActivated = hubProvider.isHubActivated(),
            isAutomaticMode = true,
            date = "...",
            time = "...",
            dateTime = "...",
            address = "..."
        )
    )
    val state = _state.asStateFlow()

    /**
     * Channel() has rendezvous capacity, so each send suspends until a collector takes the effect.
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _effect = Channel<DeviceTimeEffect>()
    val effect = _effect.receiveAsFlow()

    init {
        // Loads the initial address, date and time as soon as the view model exists.
        viewModelScope.launch(backgroundDispatcher) {
            refresh()
        }
    }

    fun processAction(action: DeviceTimeAction) {
        // Each action gets its own coroutine, so actions can overlap. One handler clearing
        // isLoading can then hide the loading of another that is still running.
        viewModelScope.launch(backgroundDispatcher) {
            processActionBlock(action, this@DeviceTimeViewModel)
        }
    }

    private suspend fun processActionBlock(action: DeviceTimeAction, viewModel: DeviceTimeViewModel) = with(viewModel) {
        when (action) {
            DeviceTimeAction.Refresh -> refresh()
            DeviceTimeAction.OpenChangeLocation -> openChangeLocation()
            DeviceTimeAction.OpenChangeTimeDialog -> openChangeTimeDialog()
            DeviceTimeAction.OpenChangeDateDialog -> openChangeDateDialog()
            DeviceTimeAction.SwitchDateTimeAutomaticMode -> switchDateTimeAutomaticMode()
            is DeviceTimeAction.SetTime -> setTime(action.hour, action.minute)
            is DeviceTimeAction.SetDate -> setDate(action.year, action.month, action.day)
            is DeviceTimeAction.SetLocation -> setAddress(action.address)
        }
    }

    private suspend fun openChangeLocation() {
        _state.update { it.copy(isLoading = true) }

        // Because the channel is rendezvous, isLoading stays true until the UI receives this
        // effect.
        _effect.send(DeviceTimeEffect.OpenChangeLocation(repository.getMezzoLatLng()))

        _state.update { it.copy(isLoading = false) }
    }

    private suspend fun openChangeDateDialog() {
        _state.update { it.copy(isLoading = true) }

        val storedDateTime = repository.getStoredDateTime()

        // monthValue is 1 to 12, and subtracting 1 sends a zero-based month: March (3) is sent as
        // 2.
        _effect.send(
            DeviceTimeEffect.OpenChangeDateDialog(
                storedDateTime.year,
                storedDateTime.monthValue - 1,
                storedDateTime.dayOfMonth
            )
        )

        _state.update { it.copy(isLoading = false) }
    }

    private suspend fun openChangeTimeDialog() {
        _state.update { it.copy(isLoading = true) }

        val storedDateTime = repository.getStoredDateTime()

        _effect.send(
            DeviceTimeEffect.OpenChangeTimeDialog(
                storedDateTime.hour,
                storedDateTime.minute
            )
        )

        _state.update { it.copy(isLoading = false) }
    }

    // Returns the state as it was before the loading flag was cleared
    private suspend fun switchDateTimeAutomaticMode() = withContext(backgroundDispatcher) {
        _state.update { it.copy(isLoading = true) }

        // The repository toggles the mode itself; this class sends no target value.
        val result = repository.switchDeviceTimeAutomaticMode()
        if (result is Result.Success) {
            updateState(result.result)
        }
        result.exceptionOrNull()?.let {
            log("Change date & time automatic mode error", it)
            _effect.send(DeviceTimeEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }

        // isAutomaticMode is read back from the repository after a failure as well, so the switch
        // shows whatever mode the repository reports.
        _state.getAndUpdate {
            it.copy(
                isLoading = false,
                isAutomaticMode = repository.isDeviceTimeInAutomaticMode()
            )
        }
    }

    private suspend fun setTime(hour: Int, minute: Int) {
        _state.update { it.copy(isLoading = true) }

        val result = repository.setTime(hour, minute)
        if (result is Result.Success) {
            updateState(result.result)
        }
        // On failure the previous date and time strings stay as they were, and the user gets only
        // the generic unknown_error message.
        result.exceptionOrNull()?.let {
            log("Update time error", it)
            _effect.send(DeviceTimeEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }

        _state.update { it.copy(isLoading = false) }
    }

    private suspend fun setDate(year: Int, month: Int, day: Int) {
        _state.update { it.copy(isLoading = true) }

        val result = repository.setDate(year, month, day)
        if (result is Result.Success) {
            updateState(result.result)
        }
        result.exceptionOrNull()?.let {
            log("Update date error", it)
            _effect.send(DeviceTimeEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }

        _state.update { it.copy(isLoading = false) }
    }

    private suspend fun setAddress(address: SimpleAddress) {
        _state.update { it.copy(isLoading = true) }

        // Only the coordinates go to the repository; the readable address text stays in this
        // class.
        val latLng = LatLng(address.lat, address.lng)

        val result = repository.setLocation(latLng)
        if (result is Result.Success) {
            // The displayed address changes only after the repository accepts the location. A
            // failed call leaves the old address on screen.
            _state.update { state -> state.copy(address = address.fullAddress) }
            updateState(result.result)
        }
        result.exceptionOrNull()?.let {
            log("Update address error", it)
            _effect.send(DeviceTimeEffect.ShowMessage(UiText.StringResource(R.string.unknown_error)))
        }

        _state.update { it.copy(isLoading = false) }
    }

    private suspend fun loadAddress() {
        val result = repository.getAddress()
        if (result is Result.Success) {
            _state.update { state -> state.copy(address = result.result) }
        }
        // On failure the placeholder is replaced with a fixed fallback text, so the screen never
        // stays at "...".
        result.exceptionOrNull()?.let {
            log("Load date & time error", it)
            _state.update { state -> state.copy(address = "Unknown address") }
        }
    }

    private suspend fun loadDateTime() {
        val result = repository.getDateTime()
        if (result is Result.Success) {
            updateState(result.result)
        }
        // All three date and time strings fall back together, so the screen never mixes old and
        // unknown values.
        result.exceptionOrNull()?.let {
            log("Load date & time error", it)
            _state.update { state ->
                state.copy(
                    dateTime = "Unknown date & time",
                    date = "Unknown date",
                    time = "Unknown time"
                )
            }
        }
    }

    /**
     * Formats one OffsetDateTime three ways in the English locale and re-reads the automatic mode
     * in the same update. For 14:07 at offset +01:00, time becomes "02:07 PM" ("hh" is the 12-hour
     * clock), and dateTime ends with "02:07 PM GMT+1". The month shows as digits in dateTime but
     * as its English name, such as "March", in date.
     */
    private fun updateState(offsetDateTime: OffsetDateTime) =
        _state.update {
            it.copy(
                isAutomaticMode = repository.isDeviceTimeInAutomaticMode(),
                dateTime = DateTimeFormatter.ofPattern(
                    "dd MM yyyy hh:mm a O",
                    Locale.ENGLISH
                ).format(offsetDateTime),
                date = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)
                    .format(offsetDateTime),
                time = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH).format(offsetDateTime)
            )
        }

    private suspend fun refresh() {
        _state.update { it.copy(isLoading = true) }

        // Address loading finishes before date and time loading starts. Each load handles its own
        // failure, so a failed address still lets the date and time load.
        withContext(backgroundDispatcher) {
            loadAddress()
            loadDateTime()
        }

        // Loading ends only after both loads, and the mode is read once more here.
        _state.update { it.copy(isLoading = false, isAutomaticMode = repository.isDeviceTimeInAutomaticMode()) }
    }

}
