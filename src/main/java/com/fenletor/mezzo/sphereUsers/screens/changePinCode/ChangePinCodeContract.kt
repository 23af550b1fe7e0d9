/*
 * Defines the change-PIN screen's state, its save action carrying the new PIN, and its effects.
 * isHubNessCentral lets the screen handle a Ness Central hub, whose users take other PIN codes,
 * apart from other hubs.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePinCode

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

data class ScreenState(val isLoading: Boolean, val isHubNessCentral: Boolean) {
    val isInProgress: Boolean get() = isLoading
    val isNCentral: Boolean get() = isHubNessCentral
}

sealed class Action {
    data class ClickOnSave(val newPin: String) : Action()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
    data object NavigateToEditUser : SideEffect()
}
