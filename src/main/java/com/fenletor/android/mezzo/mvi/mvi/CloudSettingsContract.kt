package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/**
 * Sent once the user has confirmed the logout or the account deletion.
 */
sealed interface CloudSettingsAction {
    object Logout : CloudSettingsAction
    object DeleteAccount : CloudSettingsAction
}

sealed interface CloudSettingsSideEffect {
    class ShowError(val message: UiText) : CloudSettingsSideEffect
    class ShowProgressDialog(val show: Boolean) : CloudSettingsSideEffect
    object MoveToSplashActivity : CloudSettingsSideEffect
    class ShowDeleteProgressDialog(val show: Boolean) : CloudSettingsSideEffect
    /** The account still administers the hub named by [hubSsid], so it cannot be deleted. */
    class ShowDeleteAccountError(val hubSsid: String) : CloudSettingsSideEffect
}
