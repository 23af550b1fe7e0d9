package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.android.mezzo.feature.appConfig.ItemState

/**
 * What the drawer shows: the user, the hub and one item state per menu entry.
 */
data class MainMenuUiState(
    val userName: String,
    val userRole: String,
    val hubName: String,
    val userAvatarUrl: String?,
    val home: ItemState,
    val devices: ItemState,
    val users: ItemState,
    val application: ItemState,
    val automation: ItemState,
    val hardware: ItemState,
    val security: ItemState,
    val zWave: ItemState,
    val about: ItemState,
    val aboutApp: ItemState,
    val help: ItemState,
    val cloudLogOut: ItemState,
)
