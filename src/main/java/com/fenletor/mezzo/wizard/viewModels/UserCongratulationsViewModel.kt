/*
 * Drives the final congratulations screen of the wizard. When the ViewModel is created, init
 * fetches user info on the background dispatcher. It replaces the placeholder title, subtitle and
 * image with ones chosen by whether the hub is activated, then starts the user-request service.
 * processAction can start that service again or emit FinishWizard. Errors from the service are
 * only logged, while a failed info fetch also sends the user a message through the rendezvous
 * side-effect channel.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.useCases.UserCongratulationsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class UserCongratulationsViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: UserCongratulationsUseCase,
) : ViewModel() {
    /**
     * These placeholders show until getInfo returns. The subtitle and image match the
     * not-activated case.
     */
    private val _screenState = MutableStateFlow(
        UserCongratulationsState(
            title = UiText.StringResource(R.string.new_wizard_welcome_user, "User"),
            subtitle = UiText.StringResource(
                R.string.new_wizard_user_request_tip_device_not_activated,
                "Device_XXXX"
            ),
            imageRes = R.drawable.image_device_error,
            isLoading = false,
        )
    )
    internal val screenState: StateFlow<UserCongratulationsState> = _screenState.asStateFlow()

    private val _sideEffect: Channel<UserCongratulationsEffect> = Channel()
    internal val sideEffect: Flow<UserCongratulationsEffect> = _sideEffect.receiveAsFlow()

    /**
     * This runs once per instance. It is launched in viewModelScope, so clearing the ViewModel
     * cancels it.
     */
    init {
        viewModelScope.launch(backgroundDispatcher) {
            val result = useCase.getInfo()
            if (result is Result.Success) {
                val info = result.result
                val title = UiText.StringResource(R.string.new_wizard_welcome_user, info.userName)
                // For example, isHubActivated = true picks the activated tip (no argument) and the
                // sundial image. false picks the not-activated tip, formatted with deviceSsid, and
                // the device-error image.
                val subtitle = if (info.isHubActivated) {
                    UiText.StringResource(R.string.new_wizard_user_request_tip_device_activated)
                } else {
                    UiText.StringResource(
                        R.string.new_wizard_user_request_tip_device_not_activated,
                        info.deviceSsid,
                    )
                }
                val imageRes = if (info.isHubActivated) {
                    R.drawable.image_sundial
                } else {
                    R.drawable.image_device_error
                }
                _screenState.update { state ->
                    state.copy(
                        title = title,
                        subtitle = subtitle,
                        imageRes = imageRes,
                    )
                }
                // The service starts automatically only after the info loads. If the fetch fails,
                // the StartUserRequestService action is the only other path here that starts it.
                launchUserRequestService()
            }
            val throwable = result.exceptionOrNull()
            if (throwable != null) {
                Logger.e("Get info about user request error", throwable)
                val message = UiText.StringResource(R.string.new_wizard_error_unexpected_error)
                _sideEffect.send(UserCongratulationsEffect.ShowMessage(message))
            }
        }
    }

    internal fun processAction(action: UserCongratulationsAction) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is UserCongratulationsAction.StartUserRequestService -> launchUserRequestService()
                // Finish touches no state. It only emits FinishWizard, and the UI collecting
                // sideEffect is what acts on it.
                UserCongratulationsAction.Finish -> _sideEffect.send(UserCongratulationsEffect.FinishWizard)
            }
        }
    }

    /**
     * A failure to start is logged but not shown to the user. isLoading is set to true after the
     * call whether it succeeded or not.
     */
    private suspend fun launchUserRequestService() {
        val result = useCase.startUserRequestService()
        if (result is Result.Success) {
            Logger.i("UserRequestService has been started")
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            Logger.e("Can't start UserRequestService", throwable)
        }
        _screenState.update { state ->
            state.copy(
                isLoading = true,
            )
        }
    }
}
