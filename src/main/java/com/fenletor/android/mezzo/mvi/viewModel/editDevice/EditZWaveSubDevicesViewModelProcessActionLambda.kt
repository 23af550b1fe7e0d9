package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveSubDevicesEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveSubDevicesChangesBundle

/**
 * Maps each sub-devices screen action to its handler; Save hands the edited list back.
 */
suspend fun EditZWaveSubDevicesViewModel.processActionLambda(action: EditZWaveSubDevicesAction) {
    when (action) {
        is EditZWaveSubDevicesAction.ChangeSubDevice -> handleSubDeviceChanges(action)
        EditZWaveSubDevicesAction.Save ->
            _effect.send(EditZWaveSubDevicesEffect.SaveSubDevices(ZWaveSubDevicesChangesBundle(_state.value.subDevices)))
    }
}
