/*
 * Collects a manual device entry (serial, SSID, password, IP and port) for the wizard and turns
 * every edit and the final submit into actions for ManualDataInputViewModel. Each text change
 * sends a validation action, then a combined ValidateDataForSubmitting check. The view model
 * answers through screenState, which sets the Next button and the field errors, and through
 * sideEffect, which navigates, shows a snackbar or restores the wizard. The fragment keeps no
 * input state of its own, so the EditText contents are read afresh for every action.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighAndLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentManualDataInputLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputAction
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputEffect
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputState
import com.fenletor.mezzo.wizard.viewModels.ManualDataInputViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ManualDataInputFragment :
    BaseWizardFragment(R.layout.fragment_manual_data_input_layout),
    AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle, as required by AndroidScopeComponent;
     * onCloseScope runs when it closes.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FragmentManualDataInputLayoutBinding::bind)

    private val viewModel: ManualDataInputViewModel by viewModel()

    /**
     * The back arrow pops only this screen from the navigation back stack.
     */
    override val actionBarData: ActionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_manual_data_input,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = { findNavController().popBackStack() }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A collect call suspends while its flow is active, so state and effects each need their
        // own launch to be handled side by side.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { state -> processState(state) }
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { effect -> processEffect(effect) }
        }

        binding.serialEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Unused
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Unused
            }

            // A null Editable skips both steps; otherwise the serial is validated first, then the
            // whole form is rechecked.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { serial ->
                    viewModel.processAction(ManualDataInputAction.ValidateSerial(serial))
                    checkNextButtonAvailability()
                }
            }
        })

        binding.ipEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Unused
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Unused
            }

            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { ip ->
                    viewModel.processAction(
                        ManualDataInputAction.ValidateIp(
                            ip = ip,
                            port = binding.portEditText.text?.let { port -> if (port.isNotBlank()) port else "" }.toString()
                        ),
                    )
                    checkNextButtonAvailability()
                }
            }
        })

        binding.portEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Unused
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Unused
            }

            // Port and SSID have no validation action of their own; they only trigger the combined
            // form check.
            override fun afterTextChanged(s: Editable?) {
                checkNextButtonAvailability()
            }
        })

        binding.ssidEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Unused
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Unused
            }

            override fun afterTextChanged(s: Editable?) {
                checkNextButtonAvailability()
            }
        })

        binding.nextButton.run {
            // Large side margins and a smaller one above the navigation bar, as on the other
            // wizard screens.
            enableEdgeToEdgeSupport(
                additionalLeftMargin = resources.getDimensionPixelSize(
                    R.dimen.wizard_margin_extra_large
                ),
                additionalRightMargin = resources.getDimensionPixelSize(
                    R.dimen.wizard_margin_extra_large
                ),
                additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
            )
        }

        // Submitting happens only when the serial Editable is non-null; otherwise the click does
        // nothing.
        binding.nextButton.setOnClickListener {
            binding.serialEditText.text?.let { serialText ->
                val password = if (binding.passwordEditText.text?.isNotBlank() == true) {
                    binding.passwordEditText.text.toString()
                } else {
                    null
                }

                val ip = if (binding.ipEditText.text?.isNotBlank() == true) {
                    binding.ipEditText.text.toString()
                } else {
                    null
                }

                val port = if (binding.portEditText.text?.isNotBlank() == true) {
                    binding.portEditText.text.toString()
                } else {
                    null
                }

                val action = ManualDataInputAction.SubmitData(
                    ssid = binding.ssidEditText.text?.toString().orEmpty(),
                    serial = serialText.toString(),
                    password = password,
                    ip = ip,
                    port = port
                )
                viewModel.processAction(action)
            }
        }
    }

    override fun onCloseScope() {
        super.onCloseScope()
    }

    /**
     * Rendering is fully driven by state: a null error clears that field's error text, and the
     * password and SSID fields never show one here.
     */
    private fun processState(state: ManualDataInputState) {
        with(binding) {
            nextButton.isEnabled = state.isNextButtonEnabled
            ipInputLayout.error = state.ipError?.asString(requireContext())
            portInputLayout.error = state.portError?.asString(requireContext())
            serialInputLayout.error = state.serialError?.asString(requireContext())
        }
    }

    /**
     * Effects are one-shot events from sideEffect, each handled once, unlike state which is
     * re-rendered whole.
     */
    private fun processEffect(effect: ManualDataInputEffect) {
        when (effect) {
            is ManualDataInputEffect.NavigateToFirstConnectionScreen -> {
                findNavController().navigate(
                    ManualDataInputFragmentDirections
                        .toFirstConnectionFragment()
                )
            }

            is ManualDataInputEffect.ShowMessage -> {
                binding.root.showHighAndLongSnackbar(effect.message.asString(requireContext()))
            }

            is ManualDataInputEffect.RestoreWizard -> {
                val activity = requireActivity()
                // Restoring goes to the hosting WizardActivity's own view model; any other host
                // makes error() throw an IllegalStateException.
                if (activity is WizardActivity) {
                    activity.viewModel.processAction(
                        MainWizardAction.RestoreWizard(
                            effect.wizard
                        )
                    )
                } else {
                    error("Require WizardActivity to restore the Wizard")
                }
            }
        }
    }

    /**
     * Sends the current serial, SSID, IP and port as typed, untrimmed and null where an Editable
     * is missing; the password is not part of this check, and the result comes back through
     * screenState as isNextButtonEnabled.
     */
    private fun checkNextButtonAvailability() {
        viewModel.processAction(
            ManualDataInputAction.ValidateDataForSubmitting(
                binding.serialEditText.text?.toString(),
                binding.ssidEditText.text?.toString(),
                binding.ipEditText.text?.toString(),
                binding.portEditText.text?.toString(),
            )
        )
    }
}
