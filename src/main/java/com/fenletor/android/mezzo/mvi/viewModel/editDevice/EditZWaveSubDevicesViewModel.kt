/*
 * Holds an editable copy of a device's sub-device list and tracks whether it now differs from the
 * list it was created with. UI actions are passed to processActionLambda in a coroutine on
 * viewModelScope, using the injected dispatcher. One-off effects go through a channel read as a
 * flow, so each effect reaches only one collector.
 */
package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesState
import com.fenletor.android.mezzo.mvp.model.subdevices.entities.SubDeviceDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditZWaveSubDevicesViewModel(
    subDevices: List<SubDeviceDto>,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    private val originalState = subDevices
    /**
     * The flag starts false because the working list equals originalState; handleSubDeviceChanges
     * recomputes it after every edit.
     */
    internal val _state = MutableStateFlow(
        EditZWaveSubDevicesState(
            subDevices,
            false
        )
    )
    internal val state: StateFlow<EditZWaveSubDevicesState> = _state.asStateFlow()


    internal val _effect = Channel<EditZWaveSubDevicesEffect>()
    internal val effect: Flow<EditZWaveSubDevicesEffect> = _effect.receiveAsFlow()

    fun processAction(action: EditZWaveSubDevicesAction) {
        // Each action gets its own coroutine, so on a multi-threaded dispatcher actions may
        // overlap.
        viewModelScope.launch(dispatcher) {
            processActionLambda(action)
        }

    }

    /**
     * Copies only name and isHidden onto the entry whose id matches. If no id matches, the list
     * keeps its content.
     */
    internal fun handleSubDeviceChanges(action: EditZWaveSubDevicesAction.ChangeSubDevice) {
        // update may rerun this lambda when the state changes concurrently, so the lambda must
        // have no side effects.
        _state.update {
            val newSubDevices = it.subDevices.map { device ->
                if (device.id == action.subDevice.id) device.copy(
                    name = action.subDevice.name,
                    isHidden = action.subDevice.isHidden
                ) else {
                    device.copy()
                }
            }

            // Uses list equals, so with value equality on the entries, renaming a sub-device and
            // then restoring its old name sets the flag back to false.
            it.copy(
                newSubDevices,
                newSubDevices != originalState
            )
        }
    }
}
