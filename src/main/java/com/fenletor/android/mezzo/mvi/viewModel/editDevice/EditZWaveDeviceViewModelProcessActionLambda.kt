/*
 * Routes each EditZWaveDeviceAction to the matching EditZWaveDeviceViewModel member, written as an
 * extension so it can reach the view model's internal _state and _effect. Most branches only
 * delegate. The two navigation branches read the device currently held in state and send a
 * screen-change effect on the effect channel.
 */
package com.fenletor.android.mezzo.mvi.viewModel.editDevice

import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.editDevice.EditZWaveDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.editDevice.ZWaveSubDevicesChangesBundle

/**
 * Used as an expression, the when must cover every action, so each new action type needs a branch
 * here before the code compiles.
 */
suspend fun EditZWaveDeviceViewModel.processActionLambda(action: EditZWaveDeviceAction) {
    return when (action) {
        EditZWaveDeviceAction.SaveClicked -> {
            editDevice()
        }
        is EditZWaveDeviceAction.ChangeIcon -> {
            changeIcon(action.newIcon)
        }
        is EditZWaveDeviceAction.ChangeName -> {
            changeName(action.newName)
        }
        is EditZWaveDeviceAction.ChangeGroup -> {
            changeGroup(action.groupModelId)
        }
        is EditZWaveDeviceAction.ChangeRoom -> {
            changeRoom(action.roomModelId)
        }
        is EditZWaveDeviceAction.ChangeSecurityOption -> {
            changeSecurityOption(action.option)
        }
        EditZWaveDeviceAction.ChangeGroupClicked -> {
            changeGroupClicked()
        }
        EditZWaveDeviceAction.ChangeRoomClicked -> {
            changeRoomClicked()
        }
        EditZWaveDeviceAction.RemoveReplaceClicked -> {
            checkDeviceState()
        }
        EditZWaveDeviceAction.DetailsClicked -> {
            // Throws IllegalArgumentException when no device is in state yet, so this action is
            // only valid after the device has been loaded.
            val device = requireNotNull(_state.value.device)
            // send is a suspending call, so this coroutine waits while the channel cannot take the
            // effect.
            _effect.send(
                EditZWaveDeviceEffect.MoveToDetailsScreen(
                    device.modelId,
                    device.name
                )
            )
        }
        EditZWaveDeviceAction.StartReinterview -> {
            startReinterview()
        }
        EditZWaveDeviceAction.StopWaitSleepingDevice -> {
            wakeUpHelper.stopWait()
        }
        EditZWaveDeviceAction.ChangeSubDevicesClicked -> {
            // Each !! throws NullPointerException if the device is null. The device's current
            // sub-device list goes into the bundle, so the sub-devices screen opens with it.
            _effect.send(
                EditZWaveDeviceEffect.OpenChangeSubDevicesScreen(
                    _state.value.device!!.modelId,
                    ZWaveSubDevicesChangesBundle(_state.value.device!!.subDevices)
                )
            )
        }
        is EditZWaveDeviceAction.ChangeSubDevices -> {
            changeSubDevices(action.subDevices)
        }
        EditZWaveDeviceAction.RemoveAsBadDevice -> {
            removeAsBadDevice()
        }
        EditZWaveDeviceAction.DeviceReplacedSuccessfully -> {
            fetchDevice(true)
        }
        EditZWaveDeviceAction.NodeNeighborUpdateClicked -> {
            updateNodeNeighborRouting()
        }
        EditZWaveDeviceAction.DeleteClicked -> {
            deleteDevice()
        }
        EditZWaveDeviceAction.CancelDeleteClicked -> {
            cancelDeviceDeleting()
        }
    }
}
