package com.fenletor.android.mezzo.mvp.presenter.menu

import com.fenletor.android.mezzo.feature.appConfig.ItemViewState

/** The items of the connectivity settings screen. */
data class ConnectivityUiState(
    val wifiStatusButton: ItemViewState,
    val networkSettingsButton: ItemViewState,
    val cellularOperationModeButton: ItemViewState,
    val cellularAntennaModeButton: CellularAntennaItemState,
    val cellularStrengthButton: ItemViewState,
    val cloudConnectionMethodButton: ItemViewState,
) {
    /** The cellular antenna item: a text item on most hubs, a switch on Ness Central Gen2. */
    data class CellularAntennaItemState(
        val item: ItemViewState,
        val isNessCentralGen2: Boolean,
        val isCellularAntennaModeEnabled: Boolean,
    )
}
