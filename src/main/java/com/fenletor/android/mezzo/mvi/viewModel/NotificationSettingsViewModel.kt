/*
 * Holds the notification settings screen state and turns screen actions into use case calls, all
 * run in viewModelScope on the injected background dispatcher. On creation it starts collecting
 * stored settings into the state and, in a separate coroutine, asks for a refresh from Sphere.
 * Screen data goes out through screenState, while one-time error messages go out through
 * sideEffect. An update is written to the database first and pushed to Sphere only after that
 * write succeeds.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.dto.NotificationSettingsDto
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingSideEffect
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.NotificationSettingsScreenState
import com.fenletor.android.mezzo.mvi.useCase.NotificationsUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class NotificationSettingsViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: NotificationsUseCase,
    private val hubProvider: HubProvider
) : ViewModel(), ILoggable {

    /**
     * Starts with all thirteen flags false and isLoading false, so the screen has a value to
     * render before the first stored settings arrive.
     */
    private val _screenState: MutableStateFlow<NotificationSettingsScreenState> =
        MutableStateFlow(
            NotificationSettingsScreenState(
                isLoading = false,
                settings = NotificationSettingsDto(
                    false, false, false, false, false, false, false,
                    false, false, false, false, false, false
                )
            )
        )
    val screenState = _screenState.asStateFlow()
    /**
     * Created with no capacity, so this is a rendezvous channel: send suspends until the screen
     * collects the effect, and each effect reaches one collector only.
     */
    private val _sideEffect: Channel<NotificationSettingSideEffect> = Channel()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(backgroundDispatcher) {
            val getSettingsResult = useCase.fetchNotificationSettings()
            if (getSettingsResult is Result.Success) {
                // Collecting suspends this coroutine for as long as the flow emits; null emissions
                // are skipped, and each non-null one replaces only the settings, leaving isLoading
                // untouched.
                getSettingsResult.result
                    .collect { settings ->
                        settings?.let { s -> _screenState.update { it.copy(settings = s) } }
                    }
            }
            // Reached only after collection ends; a failed fetch is logged and reported with the
            // generic unknown-error text.
            getSettingsResult.exceptionOrNull()?.let {
                log("Got error while fetching notification settings", it)
                _sideEffect.send(
                    NotificationSettingSideEffect.ShowError(
                        UiText.StringResource(R.string.unknown_error)
                    )
                )
            }
        }
        // Launched on its own so the refresh does not wait behind the collection above, which may
        // never finish.
        viewModelScope.launch(backgroundDispatcher) {
            refreshNotificationSettings()
        }
    }

    /**
     * Returns false when there is no hub or the hub has no type.
     */
    fun isNessCentral(): Boolean = hubProvider.hub?.type?.isNessCentralOrNessCentralGen2()
        ?: false

    /**
     * Each action runs in its own coroutine, and the returned Job is the only handle on it.
     */
    fun  dispatchAction(action: NotificationSettingsAction) = viewModelScope.launch(backgroundDispatcher) {
        when (action) {
            is NotificationSettingsAction.Refresh -> refreshNotificationSettings()
            is NotificationSettingsAction.UpdateSettings -> updateNotificationSettings(action.notificationSettings)
        }
    }

    private suspend fun refreshNotificationSettings() {
        _screenState.update { it.copy(isLoading = true) }
        // The returned value is not read here; only a failure is acted on, with its own error
        // text.
        val getSettingsResult = useCase.getNotificationSettingsFromSphere()
        getSettingsResult.exceptionOrNull()?.let {
            log("Failed to get notification settings", it)
            _sideEffect.send(
                NotificationSettingSideEffect.ShowError(
                    UiText.StringResource(R.string.get_notification_settings_error)
                )
            )
        }
        // Cleared after both success and failure, since the failure branch does not return early.
        _screenState.update { it.copy(isLoading = false) }
    }

    private suspend fun updateSettingsOnSphere(notificationSettings: NotificationSettingsDto) {
        val result = useCase.updateNotificationSettingsOnSphere(notificationSettings)
        if (result is Result.Success) {
            log("Notification settings were successfully updated on Sphere")
        }
        result.exceptionOrNull()?.let {
            log("Could not update notification settings on Sphere", it)
            _sideEffect.send(
                NotificationSettingSideEffect.ShowError(
                    UiText.StringResource(R.string.сannot_update_notification)
                )
            )
        }
    }

    private suspend fun updateNotificationSettings(notificationSettings: NotificationSettingsDto) {
        val result = useCase.updateNotificationSettings(notificationSettings)
        if (result is Result.Success) {
            log("Notification settings were successfully updated in DB")
            // Sphere is updated only after the database write succeeds; a database failure skips
            // Sphere and shows the database update error instead.
            updateSettingsOnSphere(notificationSettings)
        }
        result.exceptionOrNull()?.let {
            log("Could not update notification settings in DB", it)
            _sideEffect.send(
                NotificationSettingSideEffect.ShowError(
                    UiText.StringResource(R.string.update_notification_settings_error)
                )
            )
        }
    }

}
