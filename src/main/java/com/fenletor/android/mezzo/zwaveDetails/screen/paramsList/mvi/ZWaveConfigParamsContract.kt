/*
 * State, actions and effects of the parameter list screen. Every state field defaults to idle: no
 * progress, no dialogs and no rows.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.mvp.presenter.zwavedetails.ConfigParamValue
import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel

/** progressValue (0..100) is set while the parameters are read from the device. */
data class ZWaveConfigParamsState(
    val progressValue: Int? = null,
    val isDeviceSleeping: Boolean = false,
    val isTimeoutErrorDialogVisible: Boolean = false,
    val params: List<ConfigParamListItemModel> = emptyList(),
)

sealed class ZWaveConfigParamsAction {
    object Sync : ZWaveConfigParamsAction()
    object CheckFirstLoad : ZWaveConfigParamsAction()
    /** position is the row's index in the state's params. */
    data class Open(val position: Int) : ZWaveConfigParamsAction()
    object SleepingDialogDismissed : ZWaveConfigParamsAction()
    object TimeoutDialogDismissed : ZWaveConfigParamsAction()
}

sealed class ZWaveConfigParamsEffect {
    /**
     * The message is a string resource id that the view resolves.
     */
    data class ShowError(@StringRes val messageRes: Int) : ZWaveConfigParamsEffect()
    /**
     * An effect, so it asks once for editing of value to open instead of staying in the state.
     */
    data class OpenEdit(val value: ConfigParamValue) : ZWaveConfigParamsEffect()
}
