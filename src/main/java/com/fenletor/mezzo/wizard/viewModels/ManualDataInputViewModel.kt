/*
 * Backs a screen where serial, SSID, IP and port are entered by hand to set up a wizard. Every
 * action passed to processAction runs in its own coroutine on the background dispatcher. Field
 * checks rewrite one StateFlow holding a validity flag and per-field error texts. One-off outcomes
 * (restore, navigation, messages) go through a Channel exposed as a Flow. Submitting first asks
 * the use case for a wizard to restore, and only if there is none does it re-validate the data and
 * store it.
 */
package com.fenletor.mezzo.wizard.viewModels

import android.net.InetAddresses
import android.os.Build
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedAndroidUI.strings.isNotNullOrBlank
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.BuildInfoProvider
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.useCases.ManualDataInputUseCase
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputAction.SubmitData
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputAction.ValidateDataForSubmitting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ManualDataInputViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: ManualDataInputUseCase
) : ViewModel() {

    private val _screenState = MutableStateFlow(ManualDataInputState(false, null, null, null))
    internal val screenState: StateFlow<ManualDataInputState> = _screenState.asStateFlow()
    /**
     * A default Channel suspends send until a collector takes the effect, and receiveAsFlow hands
     * each effect to only one collector, so effects are not replayed the way state is.
     */
    private val _sideEffect = Channel<ManualDataInputEffect>()
    internal val sideEffect: Flow<ManualDataInputEffect> = _sideEffect.receiveAsFlow()


    /**
     * Actions can overlap because each launch is independent, but update applies each state change
     * atomically.
     */
    fun processAction(action: ManualDataInputAction) {
        viewModelScope.launch(backgroundDispatcher) {
            when (action) {
                is ManualDataInputAction.ValidateDataForSubmitting -> validateSerialAndSsid(action)
                is ManualDataInputAction.ValidateIp -> validateIp(action.ip, action.port)
                is ManualDataInputAction.ValidateSerial -> validateSerial(action.serial)
                is SubmitData -> {
                    // handle first case when wizard probably already restored
                    val restoredData = useCase.getWizardForRestore(action.ssid, action.serial)
                    // A restorable wizard ends the submit here, so none of the validation below
                    // runs for it.
                    if (restoredData != null) {
                        _sideEffect.send(ManualDataInputEffect.RestoreWizard(restoredData))
                        return@launch
                    }
                    // second data validation and wizard creating/init
                    if (isDataValid(action.toValidateData())) {
                        setWizardData(action)
                    } else {
                        val message = UiText.StringResource(R.string.new_wizard_error_data_is_incorrect)
                        _sideEffect.send(ManualDataInputEffect.ShowMessage(message))
                    }
                }
            }
        }
    }

    private fun validateSerial(serial: String?) {
        _screenState.update {
            // A null serial counts as correct so no error shows before input. This only checks
            // length, so 15 characters show an error while 16 or more clear it. Submitting still
            // needs exactly 16 digits.
            val isSerialFormatCorrect = serial == null || serial.length >= 16
            it.copy(
                errorSerial = if (isSerialFormatCorrect) null else UiText.StringResource(R.string.new_wizard_manual_data_serial_error)
            )
        }
    }

    private fun validateSerialAndSsid(action: ValidateDataForSubmitting) {
        _screenState.update {
            it.copy(
                isDataValid = isDataValid(action)
            )
        }
    }

    private fun validateIp(ip: String, port: String?) {
        _screenState.update {
            val isIpValid = ip.isBlank() || isStringInIpFormat(ip)
            val errorIp = if (isIpValid) null else UiText.StringResource(R.string.new_wizard_manual_data_ip_error)
            val errorPort = if (ip.isBlank() || !port.isNullOrEmpty()) null else UiText.StringResource(R.string.new_wizard_manual_data_port_error)
            // Here isDataValid is set from the IP and port alone, replacing any value set by
            // validateSerialAndSsid.
            val isValid = errorIp == null && errorPort == null
            it.copy(
                isDataValid = isValid,
                errorIp = errorIp,
                errorPort = errorPort
            )
        }
    }

    private fun isDataValid(data: ValidateDataForSubmitting): Boolean {
        // The serial must be exactly 16 digits; null or "123456789012345a" gives false.
        val isSerialCorrect = data.serial?.let {
            it.length == 16
                    && it.all { Character.isDigit(it) }
        } ?: false
        // Elvis binds tighter than >=, so a null SSID becomes length 0 and fails. "abc" fails and
        // "abcd" passes.
        val isSsidCorrect = data.ssid?.length ?: 0 >= SSID_MIN_POSTFIX_LENGTH
        // A null or blank port passes; otherwise every character must be a digit. No numeric range
        // is checked.
        val isPortCorrect = data.port
            ?.takeIf { it.isNotBlank() }
            ?.let {
                it.all { Character.isDigit(it) }
            } ?: true
        val isIpValid = data.ip.let {
            if (it.isNullOrBlank()) {
                true
            } else {
                isStringInIpFormat(it)
                        && data.port.isNotNullOrBlank()
                        && data.port?.all { Character.isDigit(it) } == true
            }
        }
        return isSerialCorrect
                && isSsidCorrect
                && isPortCorrect
                && isIpValid
    }

    private fun isStringInIpFormat(ip: String): Boolean {
        // InetAddresses.isNumericAddress exists only from API 29 (Q). Older devices fall back to
        // the Patterns.IP_ADDRESS regex.
        return if (BuildInfoProvider.buildVersion >= Build.VERSION_CODES.Q) {
            InetAddresses.isNumericAddress(ip)
        } else {
            return Patterns.IP_ADDRESS.matcher(ip).matches();
        }
    }

    private suspend fun setWizardData(submitData: SubmitData) {
        val models = submitData.toInitialData()
        val result = useCase.setWizardData(models)
        if (result is Result.Success) {
            Logger.i("Try to init Wizard with data:${result.result}")
            _sideEffect.send(ManualDataInputEffect.NavigateToFirstConnectionScreen)
        }
        // The error is checked separately from the success branch, so a failed result logs and
        // shows a message instead of navigating.
        val error = result.exceptionOrNull()
        if (error != null) {
            Logger.e("Cannot init Wizard with data::$submitData", error)
            // The message is built from the throwable, with the unexpected-error string as the
            // fallback.
            val message = UiText.fromThrowable(error, R.string.new_wizard_error_unexpected_error)
            _sideEffect.send(ManualDataInputEffect.ShowMessage(message))
        }
    }

    companion object {
        /**
         * Minimum SSID length accepted by isDataValid.
         */
        private const val SSID_MIN_POSTFIX_LENGTH: Int = 4
    }
}
