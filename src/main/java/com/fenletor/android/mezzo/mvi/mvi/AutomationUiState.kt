package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.feature.appConfig.ItemState

/**
 * The automation menu: each link with its title and whether the app config enables it.
 */
data class AutomationUiState(
    val timers: ItemState,
    val geoFences: ItemState,
    val rooms: ItemState,
    val groups: ItemState
) {
    val timersButton: ItemState get() = timers
    val geofencesButton: ItemState get() = geoFences
    val roomsButton: ItemState get() = rooms
    val groupsButton: ItemState get() = groups
}
