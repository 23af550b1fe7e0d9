/*
 * Keeps the editable device order for a sorting screen: on creation it loads the devices from the
 * repository, then runs each action passed to processAction on the background dispatcher. Each
 * action either rewrites the device list in the state flow or sends a one-time effect through the
 * channel. Saving numbers the current list and asks the repository to store the positions, then
 * leaves the screen or shows an error. On back, the current list is compared with the order loaded
 * at start to decide whether to show a warning first.
 */
package com.fenletor.android.mezzo.devicesList.sorting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingAction.ArrowDownClicked
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingAction.ArrowUpClicked
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingAction.OnOrderingCommitted
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingOneTimeEffect.LeaveTheScreen
import com.fenletor.android.mezzo.devicesList.sorting.DevicesSortingOneTimeEffect.ShowErrorMessage
import com.fenletor.android.mezzo.devicesList.sorting.model.SortedDevice
import com.fenletor.android.mezzo.devicesList.sorting.useCase.DevicesSortingRepository
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedCore.utils.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class DevicesSortingViewModel(
    private val repository: DevicesSortingRepository, private val backgroundDispatcher: CoroutineDispatcher
) : ViewModel(), ILoggable {

    private val _state = MutableStateFlow(DevicesSortingState(false, emptyList()))
    val state: StateFlow<DevicesSortingState> = _state.asStateFlow()

    /**
     * A channel made with no capacity has no buffer, so send suspends until the screen collects
     * the effect. receiveAsFlow hands each effect to one collector only.
     */
    private val _effect = Channel<DevicesSortingOneTimeEffect>()
    val effect: Flow<DevicesSortingOneTimeEffect> = _effect.receiveAsFlow()

    /**
     * Baseline for isOrderChanged; it stays empty until the initial load finishes.
     */
    private var startDevicesOrder = listOf<SortedDevice>()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            startDevicesOrder = repository.getDevices()
            // The state keeps its own copies so that the initial order stays untouched
            _state.update {
                it.copy(devices = startDevicesOrder.map { device -> device.copy() })
            }
        }
    }

    /**
     * List equality checks the size and then each pair of elements in order, so reordering the
     * devices makes this true.
     */
    private fun isOrderChanged(): Boolean = startDevicesOrder != _state.value.devices

    fun processAction(action: DevicesSortingAction) {
        viewModelScope.launch(backgroundDispatcher) {
            // OnOrderingCommitted and SaveDevicesOrder both save the list as it stands in the
            // state at that moment.
            when (action) {
                //General actions
                is ArrowUpClicked -> _state
                    .update { it.copy(devices = it.devices.moveUp(action.device)) }
                is ArrowDownClicked -> _state
                    .update { it.copy(devices = it.devices.moveDown(action.device)) }
                is OnOrderingCommitted, is DevicesSortingAction.SaveDevicesOrder -> saveNewDevicesOrder(_state.value.devices)
                is DevicesSortingAction.SetDeviceOrder -> _state
                    .update { it.copy(devices = it.devices.move(action.fromPosition, action.toPosition)) }
                is DevicesSortingAction.OnBackPressedClicked ->
                    _effect.send(if (isOrderChanged()) DevicesSortingOneTimeEffect.ShowWarningDialog else LeaveTheScreen)
            }
        }
    }

    private suspend fun saveNewDevicesOrder(devices: List<SortedDevice>) {
        // The flag is set before the repository call, so the screen can show progress while
        // saving.
        _state.update { it.copy(inProgress = true) }
        // Positions start at 1: a list of three devices gets positions 1, 2 and 3 in list order.
        devices.forEachIndexed { index, device -> device.position = index + 1 }
        val result = repository.setDevicesPositions(devices)
        if (result is Result.Success) {
            _state.update { it.copy(inProgress = false) }
            _effect.send(LeaveTheScreen)
        }
        // In both branches inProgress is reset before the effect is sent, because send may suspend
        // until the effect is collected.
        result.exceptionOrNull()?.let {
            log("Set devices position error", it)
            _state.update { state -> state.copy(inProgress = false) }
            _effect.send(ShowErrorMessage)
        }
    }
}
