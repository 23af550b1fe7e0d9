/*
 * Contract between the device list screen and its presenter. The view takes a whole
 * DeviceListState and one-off side effects, and Action lists the events the screen can send. The
 * Moxy strategies on the two methods decide what is replayed when the view attaches again.
 */
package com.fenletor.android.mezzo.devicesList

import com.fenletor.android.mezzo.devicesList.model.DeviceListState
import com.fenletor.android.mezzo.devicesList.model.DeviceState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface IDevicesListView : MvpView {

    /** Only the newest state is replayed to a re-attached view. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setState(state: DeviceListState)

    /** Each side effect is shown once. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun processSideEffect(sideEffect: SideEffect)

    /**
     * Object cases carry no data. The data cases carry the DeviceState row they act on.
     */
    sealed class Action {
        object RefreshDeviceList : Action()
        object TryLoadDevicesList : Action()
        object RefreshState : Action()
        object CancelDeleteZWave : Action()
        data class ChangeDeviceState(val device: DeviceState) : Action()
        data class ClickOnDelete(val deviceState: DeviceState) : Action()
        /** hideReplaceDialogCallback closes the Z-Wave removing dialog when the delete ends. */
        data class DeleteDevice(
            val device: DeviceState,
            val hideReplaceDialogCallback: (() -> Unit)? = null
        ) : Action()
    }

    /**
     * One-off effects for the view. Under OneExecutionStateStrategy none of them is replayed after
     * it has run once.
     */
    sealed class SideEffect {
        object ShowErrorDialog : SideEffect()
        data class ShowDeleteDeviceDialog(val deviceState: DeviceState) : SideEffect()
        data class ShowMessage(val message: UiText) : SideEffect()
    }
}
