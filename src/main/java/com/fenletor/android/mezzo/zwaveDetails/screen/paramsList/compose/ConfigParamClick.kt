/*
 * Turns a click on a parameter row into an Open action that carries the row's position in the
 * state's list.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.compose

import com.fenletor.android.mezzo.zwaveDetails.model.dto.ConfigParamListItemModel
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsAction
import com.fenletor.android.mezzo.zwaveDetails.screen.paramsList.mvi.ZWaveConfigParamsState

/** Opens the clicked parameter, unless the list is being read. */
internal fun configParamClick(
    state: ZWaveConfigParamsState,
    param: ConfigParamListItemModel,
    onAction: (ZWaveConfigParamsAction) -> Unit
) {
    if (state.progressValue != null) return
    // indexOf compares with the data class equals and takes the first equal row. A row no longer
    // in the list gives -1, and no action is sent.
    val position = state.params.indexOf(param)
    if (position >= 0) onAction(ZWaveConfigParamsAction.Open(position))
}
