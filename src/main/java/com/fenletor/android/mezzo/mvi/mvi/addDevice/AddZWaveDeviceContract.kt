/*
 * Messages of a Z-Wave inclusion screen: the view starts inclusion, plainly or from a reinterview,
 * or cancels it. State tracks progress, whether adding finished and a nullable added device, and
 * each failure kind has its own dialog effect.
 */
package com.fenletor.android.mezzo.mvi.mvi.addDevice

import com.fenletor.android.mezzo.model.devices.ZWaveDevice
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class AddZWaveDeviceState(
    val isLoading: Boolean,
    val isAddingFinished: Boolean,
    val addedDevice: ZWaveDevice?
) {
    /**
     * Alias of isLoading; copy() must set isLoading.
     */
    val inProgress: Boolean get() = isLoading
}

sealed class AddZWaveDeviceAction {
    object StartInclude : AddZWaveDeviceAction()
    object StartIncludeFromReinterview : AddZWaveDeviceAction()
    object CancelInclude : AddZWaveDeviceAction()
}

sealed class AddZWaveDeviceEffect {
    object OnBackPressed : AddZWaveDeviceEffect()
    data class ShowErrorDialog(val message: UiText) : AddZWaveDeviceEffect()
    object ShowInterviewFailedErrorDialog : AddZWaveDeviceEffect()
    object ShowDeviceAlreadyAddedErrorDialog : AddZWaveDeviceEffect()
    data class ShowSetConfigParamsErrorDialog(val deviceModelId: Long) : AddZWaveDeviceEffect()
    object ShowCriticalErrorDialog : AddZWaveDeviceEffect()
}
