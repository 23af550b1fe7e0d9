/*
 * A screen for entering a new PIN twice and saving it for the sphere user named in the navigation
 * arguments. Two text watchers enable the confirmation field and the save button as the user
 * types. processState repeats that gating whenever the view model emits a state, and rebuilds the
 * validators for the device type. Save runs those validators and then dispatches ClickOnSave with
 * the new PIN. Side effects either show an error snackbar or pop the back stack.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePinCode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.context.hideKeyboard
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.isNotNullOrBlank
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.validators.BaseValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.NCentralPinCodeValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PinCodeConfirmationValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PinCodeValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.validateFields
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.databinding.FragmentChangePinCodeBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePinCodeFragment : BaseToolbarFragment(R.layout.fragment_change_pin_code) {
    private val args: ChangePinCodeFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentChangePinCodeBinding::bind)
    /**
     * Koin hands args.sphereUserId to the view model, so the navigation arguments must be present
     * before the view model is first accessed.
     */
    private val viewModel by viewModel<ChangePinCodeViewModel> { parametersOf(args.sphereUserId) }
    /**
     * Starts empty and is filled only in processState, so its contents depend on the latest screen
     * state received.
     */
    private var validators: Array<BaseValidator> = arrayOf()

    override val titleRes: Int = R.string.new_titles_change_pin_code
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    /**
     * Defaults to true, so until the first state arrives the watchers apply the NCentral length
     * rule; each state overwrites it.
     */
    var isDeviceNCentral = true


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToScreenState()
        subscribeToSideEffect()

        with(binding) {
            etNewPin.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Reads both fields on every edit because saving depends on both, not just the one
                // that changed.
                override fun afterTextChanged(s: Editable?) {
                    val pin = s.toString()
                    val conf = etRepNewPin.text.toString()
                    // Save needs both fields non-blank, equal and all digits: "1234" twice enables
                    // it, but "12a4" twice or "1234" with "1235" does not.
                    btnSave.isEnabled =
                        pin.isNotNullOrBlank() && conf.isNotNullOrBlank() && conf == pin && pin.all { it.isDigit() }
                    
                    // Enable repNewPin based on device type and input length
                    repNewPin.isEnabled = if (isDeviceNCentral) {
                        // On NCentral devices the confirmation unlocks once the new PIN has at
                        // least three characters, e.g. "123".
                        pin.length > 2
                    } else {
                        // Otherwise take(8) gives eight characters only when the PIN has at least
                        // eight, so "1234567" keeps it locked, while "12345678" or "123456789"
                        // unlock it if all digits.
                        pin.take(8).length == 8 && pin.all { it.isDigit() }
                    }
                    
                    // Clear error when repNewPin is disabled
                    if (!repNewPin.isEnabled) {
                        // Clears any error left on the confirmation field once it is locked again,
                        // since the user can no longer edit it.
                        repNewPin.error = null
                    }
                    
                    // Keep etRepNewPin in the same enabled state as repNewPin
                    etRepNewPin.isEnabled = repNewPin.isEnabled
                }
            })

            etRepNewPin.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Recomputes the same save rule because either field may be the last one edited.
                override fun afterTextChanged(s: Editable?) {
                    val conf = s.toString()
                    val pin = etNewPin.text.toString()
                    btnSave.isEnabled =
                        pin.isNotNullOrBlank() && conf.isNotNullOrBlank() && conf == pin && pin.all { it.isDigit() }
                }
            })

            btnSave.setOnClickListener {
                // Uses the validators from the latest state, so the rule set depends on the device
                // type, and ClickOnSave is sent only when validateFields returns true.
                if (validateFields(*validators)) {
                    viewModel.dispatchAction(
                        Action.ClickOnSave(
                            binding.etNewPin.text.toString()
                        )
                    )
                }
            }

            // Hide keyboard on touch background
            root.setOnClickListener {
                // Tapping the background dismisses the keyboard.
                hideKeyboard()
            }
        }
    }

    private fun subscribeToScreenState() {
        // Collecting in the view lifecycle scope ends the collection when the view is destroyed,
        // so emissions stop reaching a binding that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect(ScreenStateCollector())
        }
    }

    private fun subscribeToSideEffect() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect(SideEffectCollector())
        }
    }

    private inner class ScreenStateCollector : FlowCollector<ScreenState> {
        override suspend fun emit(value: ScreenState) {
            processState(value)
        }
    }

    private inner class SideEffectCollector : FlowCollector<SideEffect> {
        override suspend fun emit(value: SideEffect) {
            processSideEffect(value)
        }
    }

    private fun processState(state: ScreenState) {
        // Stored before any gating so that later watcher callbacks use the same device type as
        // this state.
        isDeviceNCentral = state.isNCentral
        binding.apply {
            loadingProgress.isVisible = state.isInProgress
            
            // Get current text values for proper enabling logic
            val pin = etNewPin.text.toString()
            val conf = etRepNewPin.text.toString()
            
            // While a request is in progress, both inputs and the save button are locked, whatever
            // has been typed.
            newPin.isEnabled = !state.isInProgress
            
            // Apply proper enabling logic for repNewPin based on device type and current input
            repNewPin.isEnabled = !state.isInProgress && 
                if (isDeviceNCentral) {
                    // Here the non-NCentral branch checks length only, with no digit test, but the
                    // save rule below still requires all digits.
                    pin.length > 2
                } else {
                    pin.take(8).length == 8
                }

            // Use same button enabling logic as text change handlers
            btnSave.isEnabled = !state.isInProgress && 
                pin.isNotNullOrBlank() && 
                conf.isNotNullOrBlank() && 
                conf == pin && 
                pin.all { it.isDigit() }

            // Set up validation based on device type
            validators = if (isDeviceNCentral) {
                // The NCentral validator checks the new PIN, and the confirmation validator
                // compares repNewPin against newPin; the array is rebuilt on every state.
                arrayOf(
                    NCentralPinCodeValidator(newPin),
                    PinCodeConfirmationValidator(repNewPin, newPin)
                )
            } else {
                arrayOf(
                    PinCodeValidator(newPin),
                    PinCodeConfirmationValidator(repNewPin, newPin)
                )
            }
        }
    }

    private fun processSideEffect(effect: SideEffect) {
        when (effect) {
            is SideEffect.Error -> {
                // The error message is resolved through stringOf and shown as a long snackbar on
                // the root view.
                binding.root.showLongSnackbar(stringOf(effect.message))
            }

            is SideEffect.NavigateToEditUser -> {
                // Leaves this screen by popping the back stack rather than navigating to a new
                // destination.
                findNavController().popBackStack()
            }
        }
    }
}
