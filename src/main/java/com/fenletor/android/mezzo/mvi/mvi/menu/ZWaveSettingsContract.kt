/*
 * Holds the Z-Wave settings screen's contract: four commands without parameters, a one-time
 * message effect, and a state with the hub's home id and the progress dialog of the running
 * command.
 */
package com.fenletor.android.mezzo.mvi.mvi.menu

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface ZWaveSettingsAction {
    object StartExclude : ZWaveSettingsAction
    object StopExclude : ZWaveSettingsAction
    object ZWaveNetworkUpdate : ZWaveSettingsAction
    object NetworkUpdate : ZWaveSettingsAction
}

sealed interface ZWaveSettingsEffect {
    class ShowMessage(val message: UiText) : ZWaveSettingsEffect
}

/** progressDialog is the dialog shown while a command runs; null when none is. */
data class ZWaveSettingsState(
    val zWaveHomeId: UiText,
    val progressDialog: ProgressDialog?,
) {
    /**
     * Each dialog object fixes the string resource shown while its command runs, so the view needs
     * no when over the cases to pick the text.
     */
    sealed class ProgressDialog(@StringRes val messageResId: Int) {
        object ExcludeDialog : ProgressDialog(R.string.exclude_mode_on_message)
        object NetworkUpdateDialog : ProgressDialog(R.string.new_devices_include_controller_started)
        object ZWaveNetworkUpdateDialog : ProgressDialog(R.string.new_devices_routing_update_started)
    }
}
