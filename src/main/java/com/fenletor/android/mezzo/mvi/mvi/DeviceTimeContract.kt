/*
 * Declares the hub time screen's contract. Each Open action has a matching effect that carries the
 * values to open the location picker or the time or date dialog with. SetTime, SetDate and
 * SetLocation bring the chosen values back. The state holds date, time and address as preformatted
 * strings for display.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.model.utils.SimpleAddress
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.google.android.gms.maps.model.LatLng

sealed interface DeviceTimeAction {
    object Refresh : DeviceTimeAction
    object OpenChangeLocation : DeviceTimeAction
    object OpenChangeTimeDialog : DeviceTimeAction
    object OpenChangeDateDialog : DeviceTimeAction
    object SwitchDateTimeAutomaticMode : DeviceTimeAction
    class SetTime(val hour: Int, val minute: Int) : DeviceTimeAction
    /** [month] counts from 0, as the date picker gives it. */
    class SetDate(val year: Int, val month: Int, val day: Int) : DeviceTimeAction
    class SetLocation(val address: SimpleAddress) : DeviceTimeAction
}

sealed interface DeviceTimeEffect {
    /**
     * latLng is nullable, so the effect can carry no starting point.
     */
    class OpenChangeLocation(val latLng: LatLng?) : DeviceTimeEffect
    class OpenChangeTimeDialog(val hour: Int, val minute: Int) : DeviceTimeEffect
    class OpenChangeDateDialog(val year: Int, val month: Int, val day: Int) : DeviceTimeEffect
    class ShowMessage(val message: UiText) : DeviceTimeEffect
}

/** isHubActivated: only an activated hub's time mode may be switched. */
data class DeviceTimeState(
    val isLoading: Boolean,
    val isHubActivated: Boolean,
    val isAutomaticMode: Boolean,
    val date: String,
    val time: String,
    val dateTime: String,
    val address: String,
)
