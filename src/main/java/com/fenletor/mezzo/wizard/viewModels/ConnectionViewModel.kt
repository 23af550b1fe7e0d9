/*
 * Turns wizard actions into calls on ConnectionUseCase and reports each outcome to the UI as a
 * one-shot FirstConnectionEffect sent through a channel. Every action runs in its own coroutine on
 * the injected background dispatcher inside viewModelScope. Starting the wizard picks the next
 * step from the use case result: provisioned sign-in, unit device creation, a user request when a
 * Sphere admin already exists, Wi-Fi selection, or a dialog. Each error dialog carries the action
 * to send back on retry, and a hub reset runs a countdown beside the reset call before starting
 * the wizard again.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.sharedCore.utils.onFailure
import com.fenletor.mezzo.sharedCore.utils.onSuccess
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.errors.AdminOnHubAlreadyExistError
import com.fenletor.mezzo.wizard.errors.AdminOnSphereAlreadyExistError
import com.fenletor.mezzo.wizard.errors.DeviceNotFoundInLanError
import com.fenletor.mezzo.wizard.errors.MezzoAppRequiredError
import com.fenletor.mezzo.wizard.toTimerSeconds
import com.fenletor.mezzo.wizard.useCases.ConnectionUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The background dispatcher is used twice: for every launched action and again inside resetHub, so
 * tests can inject one dispatcher to control all of this work.
 */
class ConnectionViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: ConnectionUseCase
) : ViewModel() {

    /**
     * A Channel created with no arguments is a rendezvous channel, so each send suspends the
     * calling coroutine until a collector takes the effect, and receiveAsFlow hands each effect to
     * only one collector.
     */
    private val _sideEffect = Channel<FirstConnectionEffect>()
    internal val sideEffect: Flow<FirstConnectionEffect> = _sideEffect.receiveAsFlow()

    /**
     * Each call launches a separate coroutine, so two quick actions can run at the same time; all
     * of them are cancelled when the ViewModel is cleared.
     */
    fun processAction(action: FirstConnectionAction) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                FirstConnectionAction.StartWizardFlow -> startWizardFlow()
                FirstConnectionAction.CreateUnitDevice -> createUnitDeviceOnSphere()
                FirstConnectionAction.CreateUserRequestOnSphere -> createUserRequestOnSphere()
                FirstConnectionAction.ProvisionWizardSignIn -> provisionedWizardSignIn()
                FirstConnectionAction.ResetHub -> resetHub()
            }
        }
    }

    /**
     * A true success value leads to sign-in of the provisioned wizard, a false one to creating the
     * unit device. The branch is followed in the same coroutine, so the effects of the next step
     * come from this call too.
     */
    private suspend fun startWizardFlow() {
        val result = useCase.startWizardFlow()
        result.onSuccess {
            val isWizardProvisioned = it.value
            Logger.i("Is Wizard provisioned:$isWizardProvisioned")
            if (isWizardProvisioned) {
                provisionedWizardSignIn()
            } else {
                createUnitDeviceOnSphere()
            }
        }
        result.onFailure { throwable: Throwable ->
            when (throwable) {
                is AdminOnSphereAlreadyExistError -> {
                    Logger.i("Admin on Sphere already exist. Sent user request")
                    createUserRequestOnSphere()
                }
                is AdminOnHubAlreadyExistError -> {
                    Logger.i("Admin on Hub already exist")
                    _sideEffect.send(FirstConnectionEffect.ShowAdminOnHubAlreadyExistDialog)
                }
                is MezzoAppRequiredError -> {
                    Logger.i("Mezzo App required error")
                    _sideEffect.send(FirstConnectionEffect.ShowMezzoAppRequiredDialog)
                }
                is DeviceNotFoundInLanError -> {
                    // With tryWireless set, the user is sent to Wi-Fi selection and no dialog
                    // appears. Otherwise the error message is shown as is, or a fixed resource
                    // string when the message is null.
                    if (throwable.tryWireless) {
                        Logger.i("Device not found in Lan. Switch to Wireless flow. ${throwable.message}")
                        _sideEffect.send(FirstConnectionEffect.NavigateToSelectWiFiScreen)
                    } else {
                        Logger.e("Device not found in Lan", throwable)
                        val errorText = throwable.message?.let {
                            UiText.DynamicString(it)
                        } ?: UiText.StringResource(R.string.new_wizard_error_failure_to_connect_to_device)

                        _sideEffect.send(
                            FirstConnectionEffect.ShowErrorDialog(
                                message = errorText,
                                actionOnRetry = FirstConnectionAction.StartWizardFlow
                            )
                        )
                    }
                }
                else -> {
                    Logger.e("Start Wizard flow error", throwable)
                    // The message is matched by substring, so any error text containing "Device is
                    // offline" gets the cannot-connect string. Other errors go through
                    // UiText.fromThrowable, with the failure-to-connect string as fallback.
                    val errorText = if (throwable.message?.contains("Device is offline") == true) {
                        UiText.StringResource(R.string.new_wizard_error_cannot_connect_to_device)
                    } else {
                        UiText.fromThrowable(throwable, R.string.new_wizard_error_failure_to_connect_to_device)
                    }

                    _sideEffect.send(
                        FirstConnectionEffect.ShowErrorDialog(
                            message = errorText,
                            actionOnRetry = FirstConnectionAction.StartWizardFlow
                        )
                    )
                }
            }
        }
    }

    private suspend fun createUnitDeviceOnSphere() {
        val result = useCase.createUnitDeviceOnSphere()
        result.onSuccess {
            _sideEffect.send(FirstConnectionEffect.NavigateToAddressScreen)
        }
        result.onFailure { throwable ->
            Logger.e("Failure to create Unit Device on Sphere", throwable)
            // A message containing INCORRECT_SERIAL_ON_SPHERE_MESSAGE is replaced by the
            // serial-incorrect string. Other failures use UiText.fromThrowable, which falls back
            // to that same string.
            val errorText = if (throwable.message?.contains(INCORRECT_SERIAL_ON_SPHERE_MESSAGE) == true) {
                UiText.StringResource(R.string.new_wizard_error_serial_on_sphere_incorrect)
            } else {
                UiText.fromThrowable(throwable, R.string.new_wizard_error_serial_on_sphere_incorrect)
            }

            _sideEffect.send(
                FirstConnectionEffect.ShowErrorDialog(
                    message = errorText,
                    actionOnRetry = FirstConnectionAction.CreateUnitDevice
                )
            )
        }
    }

    private suspend fun createUserRequestOnSphere() {
        val result = useCase.sendUserRequestOnSphere()
        result.onSuccess {
            Logger.i("User request has been sent")
            _sideEffect.send(FirstConnectionEffect.NavigateToUserCongratulationsScreen)
        }
        result.onFailure { throwable ->
            Logger.e("Failure to create User Request on Sphere", throwable)
            // The exception message is shown as dynamic text, with a fixed English sentence when
            // the message is null.
            _sideEffect.send(
                FirstConnectionEffect.ShowErrorDialog(
                    message = UiText.DynamicString(
                        throwable.message
                            ?: "Failure to create User Request on Sphere"
                    ),
                    actionOnRetry = FirstConnectionAction.CreateUserRequestOnSphere
                )
            )
        }
    }

    private suspend fun provisionedWizardSignIn() {
        val result = useCase.provisionWizardSignIn()
        result.onSuccess {
            Logger.i("Provision Wizard complete")
            _sideEffect.send(FirstConnectionEffect.NavigateToAdminCongratulationsScreen)
        }
        result.onFailure { throwable ->
            Logger.e("Can't link Sphere user to provision Wizard", throwable)
            // The exception message is passed as a format argument of the resource string, and an
            // empty string is used when the message is null.
            _sideEffect.send(
                FirstConnectionEffect.ShowErrorDialog(
                    message = UiText.StringResource(
                        R.string.new_wizard_error_provision_sign_in_error,
                        throwable.message ?: ""
                    ),
                    actionOnRetry = FirstConnectionAction.ProvisionWizardSignIn
                )
            )
        }
    }

    /**
     * async starts the timer as a child of this withContext block, so it ticks at the same time as
     * useCase.resetHub runs. The block does not finish until the timer has completed or been
     * cancelled.
     */
    private suspend fun resetHub(): Result<Unit> = withContext(backgroundDispatcher) {
        // Ticks once per second while the hub reboots, reporting the timer to the UI
        val deferredTimer = async {
            // DELAY_REBOOT_HUB_TOTAL_SECONDS is 240, so there are 240 ticks of 1000 ms each, about
            // four minutes in total. Every tick suspends on the rendezvous channel until the UI
            // collects it.
            for (i in 0 until DELAY_REBOOT_HUB_TOTAL_SECONDS) {
                delay(INTERVAL_REBOOT_HUB_MILLISECONDS)
                val seconds = i.toTimerSeconds(DELAY_REBOOT_HUB_TOTAL_SECONDS)
                _sideEffect.send(FirstConnectionEffect.ShowResetTimer(seconds))
            }
        }
        val resetResult = useCase.resetHub()
        resetResult.onSuccess {
            Logger.i("Hub was reset successfully")
            // Even if the reset returns early, the wizard restarts only after the whole countdown
            // has run. For example, a reset that succeeds after 10 s still waits about 230 s more
            // before CancelResetTimer and startWizardFlow.
            deferredTimer.await()
            _sideEffect.send(FirstConnectionEffect.CancelResetTimer)
            startWizardFlow()
        }
        resetResult.onFailure { throwable ->
            Logger.e("Reset Hub error", throwable)
            // Cancelling stops any further ticks, so the UI gets CancelResetTimer and the error
            // dialog without stray timer updates after them.
            deferredTimer.cancel("Reset Hub error", throwable)
            _sideEffect.send(FirstConnectionEffect.CancelResetTimer)
            _sideEffect.send(
                FirstConnectionEffect.ShowErrorDialog(
                    message = UiText.StringResource(R.string.new_wizard_error_failed_to_reset_device),
                    actionOnRetry = FirstConnectionAction.ResetHub
                )
            )
        }
        resetResult
    }

    companion object {
        /**
         * 4 * 60 = 240 seconds; together with the one-second interval this sets both the tick
         * count and the countdown length.
         */
        private const val DELAY_REBOOT_HUB_TOTAL_SECONDS = 4 * 60
        private const val INTERVAL_REBOOT_HUB_MILLISECONDS = 1000L
        /**
         * Matched as a substring of the exception message in createUnitDeviceOnSphere to choose
         * the serial-incorrect dialog text.
         */
        private const val INCORRECT_SERIAL_ON_SPHERE_MESSAGE =
            "undefined method `serial_number' for nil:NilClass"
    }
}
