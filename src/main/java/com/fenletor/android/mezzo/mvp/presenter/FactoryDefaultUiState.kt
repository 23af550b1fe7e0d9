package com.fenletor.android.mezzo.mvp.presenter

import com.fenletor.android.mezzo.feature.appConfig.ItemState

/** The reset buttons of the factory default screen. */
data class FactoryDefaultUiState(
    val generalOptionsButton: ItemState,
    val usersKeysButton: ItemState,
    val wirelessDevicesButton: ItemState,
    val zWaveDevicesButton: ItemState,
    val scenesButton: ItemState,
    val energyButton: ItemState,
    val resetAllButton: ItemState,
)
