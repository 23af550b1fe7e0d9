/*
 * Declares the app settings screen's contract. It has one action to clean the app cache, effects
 * for a message and for showing and dismissing a progress dialog, and a state holding one entry
 * per settings link.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.feature.appConfig.ItemState
import com.fenletor.android.mezzo.feature.appConfig.ItemViewState
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface ApplicationSettingsAction {
    object CleanAppCache : ApplicationSettingsAction
}

sealed interface ApplicationSettingsEffect {
    class ShowMessage(val message: UiText) : ApplicationSettingsEffect
    object ShowProgressDialog : ApplicationSettingsEffect
    object DismissProgressDialog : ApplicationSettingsEffect
}

/**
 * syncAllButton alone is an ItemViewState; every other entry is an ItemState.
 */
data class ApplicationSettingsUiState(
    val syncAllButton: ItemViewState,
    val notificationSettingsButton: ItemState,
    val alertContactsButton: ItemState,
    val trustedSsidsButton: ItemState,
    val remindersButton: ItemState,
    val dataCleansingButton: ItemState,
    val cameraSettingsButton: ItemState,
)
