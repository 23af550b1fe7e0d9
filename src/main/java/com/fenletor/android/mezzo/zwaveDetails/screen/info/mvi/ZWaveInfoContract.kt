/*
 * State and action of the info tab. The state starts as LOADING with no info, and Refresh is the
 * only action.
 */
package com.fenletor.android.mezzo.zwaveDetails.screen.info.mvi

import com.fenletor.android.mezzo.zwaveDetails.model.dto.ZWaveInfo

enum class ZWaveInfoLoadState { LOADING, CONTENT, ERROR }

data class ZWaveInfoState(
    val loadState: ZWaveInfoLoadState = ZWaveInfoLoadState.LOADING,
    val zwaveInfo: ZWaveInfo? = null
)

sealed class ZWaveInfoAction {
    object Refresh : ZWaveInfoAction()
}

sealed class ZWaveInfoEffect
