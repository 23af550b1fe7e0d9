/*
 * Messages of a notification settings screen: the view refreshes or sends a complete
 * NotificationSettingsDto, errors return as ShowError, and state pairs that DTO with a loading
 * flag.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

sealed interface NotificationSettingsAction {
    object Refresh : NotificationSettingsAction
    class UpdateSettings(val notificationSettings: NotificationSettingsDto) : NotificationSettingsAction
}

sealed interface NotificationSettingSideEffect {
    class ShowError(val message: UiText) : NotificationSettingSideEffect
}

data class NotificationSettingsScreenState(
    val isLoading: Boolean,
    val settings: NotificationSettingsDto,
)
