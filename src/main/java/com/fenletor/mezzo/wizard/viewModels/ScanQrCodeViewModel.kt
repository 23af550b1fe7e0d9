/*
 * Turns a scanned QR code string into the first step of setup: it splits and validates the fields,
 * then restores a saved wizard, reports a device that was already added, or stores initial wizard
 * data and asks the UI to navigate. Results reach the UI only as one-shot effects sent through a
 * channel exposed as a flow. The scan flag is claimed in processAction and cleared in
 * parseScannedData's finally block, so a new scan is accepted only after the previous one has
 * finished, including sending its effect.
 */
package com.fenletor.mezzo.wizard.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import co.touchlab.kermit.Logger

import com.fenletor.mezzo.sharedAndroidUI.strings.StringProvider
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.sharedCore.utils.Result
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.dtos.WizardInitialData
import com.fenletor.mezzo.wizard.useCases.ScanQrCodeUseCase

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ScanQrCodeViewModel(
    private val backgroundDispatcher: CoroutineDispatcher,
    private val useCase: ScanQrCodeUseCase,
    private val stringProvider: StringProvider,
) : ViewModel() {
    /**
     * Created with the default rendezvous capacity, so each send suspends until the UI collects
     * the effect, keeping the scan flag set meanwhile.
     */
    private val _sideEffect = Channel<ScanQrCodeEffect>()
    internal val sideEffect: Flow<ScanQrCodeEffect> = _sideEffect.receiveAsFlow()

    fun processAction(action: ScanQrCodeAction) {
        // Runs on backgroundDispatcher and is cancelled together with viewModelScope; actions
        // other than QrCodeScanned do nothing.
        viewModelScope.launch(backgroundDispatcher) {
            // Ignore further scans while a previous one is still being processed
            if (action is ScanQrCodeAction.QrCodeScanned && isCodeScanned.compareAndSet(false, true)) {
                parseScannedData(action.data)
            }
        }
    }

    /**
     * True while a scan is being processed; compareAndSet makes claiming it atomic when several
     * coroutines are launched at once.
     */
    private val isCodeScanned = AtomicBoolean(false)

    private suspend fun parseScannedData(scannedValue: String?) {
        try {
            Logger.i("Scanned data:" + scannedValue)
            // QR code fields are separated by '|': serial first, SSID second, optional password at index 5
            val scannedValues = scannedValue?.split("|") ?: emptyList()
            try {
                // split always returns at least one element, even for an empty string, so this
                // branch is reached only when scannedValue is null.
                if (scannedValues.isEmpty()) {
                    throw IllegalArgumentException(stringProvider.getString(R.string.new_wizard_error_invalid_qr_code))
                }
                val serial = validateSerial(data = scannedValues.first())
                // With only one field, indexing throws and the outer catch reports it as an
                // invalid QR code.
                val ssid = validateSSID(data = scannedValues[1])
                // Without a sixth field the password falls back to the serial's last ten
                // characters, e.g. serial 1234567890123456 gives 7890123456.
                val password = scannedValues.getOrNull(5) ?: serial.takeLast(10)

                // A restorable wizard takes precedence; the already-added check runs only when
                // none is found.
                val wizard = useCase.getWizardForRestore(ssid, serial)
                if (wizard != null) {
                    _sideEffect.send(ScanQrCodeEffect.RestoreWizard(wizard))
                } else {
                    val hasBeenAddedResult = useCase.hasDeviceBeenAdded(ssid)
                    when (hasBeenAddedResult) {
                        is Result.Success -> {
                            if (hasBeenAddedResult.result) {
                                _sideEffect.send(
                                    ScanQrCodeEffect.ShowMessage(
                                        UiText.StringResource(
                                            R.string.new_wizard_error_device_already_setup,
                                            ssid
                                        )
                                    )
                                )
                            } else {
                                setInitialWizardData(scannedValue, serial, ssid, password)
                            }
                        }

                        else -> {}
                    }
                    // When the check result carries an exception, it is logged and shown with the
                    // unexpected-error text as fallback.
                    hasBeenAddedResult.exceptionOrNull()?.let {
                        Logger.e("Cannot check was device already added", it)
                        _sideEffect.send(ScanQrCodeEffect.ShowMessage(UiText.fromThrowable(it, R.string.new_wizard_error_unexpected_error)))
                    }
                }
            } catch (ex: Exception) {
                Logger.e("Invalid QR code:" + scannedValue, ex)
                _sideEffect.send(ScanQrCodeEffect.ShowMessage(UiText.fromThrowable(ex, R.string.new_wizard_error_invalid_qr_code)))
            }
        } finally {
            // Reset in finally so that failures or cancellation never leave the scanner blocked.
            isCodeScanned.set(false)
        }
    }

    private suspend fun setInitialWizardData(scannedValue: String?, serial: String, ssid: String, password: String) {
        val saveSSIDAndPasswordResult = useCase.setWizardData(
            data = WizardInitialData(serial, ssid, null, null, password, null)
        )
        when (saveSSIDAndPasswordResult) {
            is Result.Success -> {
                Logger.i("Try to init Wizard with data:" + saveSSIDAndPasswordResult.result)
                _sideEffect.send(ScanQrCodeEffect.NavigateToFirstConnectionScreen)
            }

            else -> {}
        }
        // When saving yields an exception, no navigation is sent and the error is shown instead.
        saveSSIDAndPasswordResult.exceptionOrNull()?.let { ex ->
            Logger.e("Cannot init Wizard with data:" + scannedValue, ex)
            _sideEffect.send(ScanQrCodeEffect.ShowMessage(UiText.fromThrowable(ex, R.string.new_wizard_error_invalid_qr_code)))
        }
    }

    private fun validateSerial(data: String): String {
        // Accepts exactly 16 characters that are all digits; a 15-digit value or one containing
        // letters is rejected.
        if (!data.isNullOrBlank() && data.length == 16 && data.all { ch -> ch.isDigit() }) {
            return data
        } else {
            Logger.e("Serial data is incorrect: $data")
            throw IllegalArgumentException(stringProvider.getString(R.string.new_wizard_error_invalid_qr_code))
        }
    }

    private fun validateSSID(data: String): String {
        // Prefix match ignores case, so "my-mezzo_AB12" is accepted.
        if (data.startsWith("My-Mezzo_", true) || data.startsWith("HI-LINK_", true) || data.startsWith("Nessbp", true)) {
            return data
        } else {
            Logger.e("SSID data is incorrect: $data")
            throw IllegalArgumentException(stringProvider.getString(R.string.new_wizard_error_invalid_qr_code))
        }
    }
}
