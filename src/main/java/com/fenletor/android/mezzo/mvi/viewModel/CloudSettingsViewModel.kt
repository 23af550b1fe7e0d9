/*
 * Turns cloud-settings actions into sequences of use-case calls and reports progress, errors and
 * navigation to the screen as side effects. processAction starts a coroutine on the background
 * dispatcher, which sends Logout and DeleteAccount to their own flows. A successful delete ends in
 * the same token-revoke and data-cleanup step that logout uses. Every UI signal goes through one
 * channel, so the screen must be collecting sideEffect for these flows to move on.
 */
package com.fenletor.android.mezzo.mvi.viewModel

import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect.MoveToSplashActivity
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect.ShowDeleteAccountError
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect.ShowDeleteProgressDialog
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect.ShowError
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect.ShowProgressDialog
import com.fenletor.android.mezzo.mvi.useCase.DeleteAccountUseCase
import com.fenletor.android.mezzo.useCases.LogOutUseCase
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@Suppress("CheckResult")
class CloudSettingsViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val logOutUseCase: LogOutUseCase,
    private val deleteAccountUseCase: DeleteAccountUseCase,
) : ViewModel(), ILoggable {

    /**
     * Created with default capacity, so each send suspends until a collector takes the value;
     * through receiveAsFlow each effect reaches only one collector.
     */
    private val _sideEffect = Channel<CloudSettingsSideEffect>()
    val sideEffect: Flow<CloudSettingsSideEffect> = _sideEffect.receiveAsFlow()

    /**
     * Every call launches its own coroutine in viewModelScope, so two quick taps run two flows
     * side by side; the returned Job lets the caller wait for or cancel this one.
     */
    fun processAction(action: CloudSettingsAction): Job =
        viewModelScope.launch(backgroundDispatcher) {
            action.processActionCoroutine()
        }

    private suspend fun CloudSettingsAction.processActionCoroutine() {
        when (this) {
            CloudSettingsAction.Logout -> logout()
            // Any other action is ignored.
            CloudSettingsAction.DeleteAccount -> onDeleteAccount()
            else -> Unit
        }
    }

    /**
     * A failure to stop services and release the device is only logged, so logout still goes on to
     * revoke the token and clean up.
     */
    private suspend fun logout() {
        _sideEffect.send(ShowProgressDialog(true))

        logOutUseCase.stopServicesAndReleaseMobileDevice().apply {
            onSuccess {
                log("services have been stopped and mobile device has been released")
            }
            onFailure {
                log("stop services and release mobile device error", it)
            }
        }

        revokeAccessTokensAndCleanUp()
    }

    /**
     * The revoke result is only logged. The cleanup result alone closes the progress dialog and
     * chooses between going to the splash screen and an error built from the thrown cause.
     */
    private suspend fun revokeAccessTokensAndCleanUp() {
        logOutUseCase.revokeAccessToken().apply {
            onSuccess {
                log("access token has been revoked")
            }
            onFailure {
                log("revoke token error", it)
            }
        }

        logOutUseCase.cleanUpData().apply {
            onSuccess {
                log("app data has been cleared")
                _sideEffect.send(ShowProgressDialog(false))
                _sideEffect.send(MoveToSplashActivity)
            }
            onFailure {
                log("clearing app data error", it)
                _sideEffect.send(ShowProgressDialog(false))
                _sideEffect.send(ShowError(UiText.fromThrowable(it)))
            }
        }
    }

    /**
     * A null ssid from the admin check lets deletion go ahead; a non-null ssid stops it and is
     * passed to ShowDeleteAccountError.
     */
    private suspend fun onDeleteAccount() {
        _sideEffect.send(ShowDeleteProgressDialog(true))

        deleteAccountUseCase.checkIfUserAdminAndGetHubSsid().apply {
            onSuccess { hubSsid ->
                if (hubSsid == null) {
                    deleteOnSphere()
                } else {
                    _sideEffect.send(ShowDeleteProgressDialog(false))
                    log("hub ssid $hubSsid")
                    _sideEffect.send(ShowDeleteAccountError(hubSsid))
                }
            }
            onFailure {
                log("Cannot check if user is admin", it)
                _sideEffect.send(ShowDeleteProgressDialog(false))
                _sideEffect.send(ShowError(UiText.StringResource(R.string.unknown_error)))
            }
        }
    }

    private suspend fun deleteOnSphere() {
        deleteAccountUseCase.deleteUserFromSphere().apply {
            onFailure {
                log("Delete user from cloud error", it)
                _sideEffect.send(ShowDeleteProgressDialog(false))
                _sideEffect.send(ShowError(UiText.StringResource(R.string.unknown_error)))
            }

            // The delete dialog closes before logout starts, and the cleanup step later sends
            // ShowProgressDialog(false) even though this flow never opened that dialog.
            onSuccess {
                _sideEffect.send(ShowDeleteProgressDialog(false))
                logoutAfterUserDeleting()
            }
        }
    }

    private suspend fun logoutAfterUserDeleting() {
        logOutUseCase.stopServices().apply {
            onSuccess {
                revokeAccessTokensAndCleanUp()
            }
            // If services cannot be stopped, tokens are not revoked and data is not cleared; only
            // a generic error is shown.
            onFailure {
                log("Cannot stop services", it)
                _sideEffect.send(ShowError(UiText.StringResource(R.string.unknown_error)))
            }
        }
    }

}
