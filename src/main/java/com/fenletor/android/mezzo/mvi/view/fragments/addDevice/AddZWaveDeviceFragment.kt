/*
 * Runs the screen for adding a Z-Wave device: it draws AddZWaveDeviceState from the view model and
 * reacts to one-time AddZWaveDeviceEffect events, and it collects both while the fragment is
 * started. Back presses and dialog buttons go back to the view model as AddZWaveDeviceAction
 * values, so the fragment keeps no inclusion state of its own. When the state reports that adding
 * has finished and carries a device id, the fragment opens the edit screen, picking the route by
 * which navigation graph hosts it. Each error effect opens a Material dialog whose buttons either
 * retry through the view model or leave with popBackStack.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.addDevice

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentAddZwaveDeviceLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.addDevice.AddZWaveDeviceState
import com.fenletor.android.mezzo.mvi.viewModel.addDevice.AddZWaveDeviceViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class AddZWaveDeviceFragment :
    BaseToolbarFragment(R.layout.fragment_add_zwave_device_layout),
    AndroidScopeComponent {

    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(FragmentAddZwaveDeviceLayoutBinding::bind)
    private val viewModel by viewModel<AddZWaveDeviceViewModel>()

    override var isHomeButtonAvailable = false
    override val titleRes = R.string.settings_add_device
    override val isBackButtonAvailable = true

    override fun onCloseScope() {
        super.onCloseScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While inclusion is running (the progress layout is visible), a back press first asks for
        // confirmation. Otherwise it sends CancelInclude at once. This callback never pops the
        // back stack itself; in this file, leaving the screen after a cancel happens only through
        // the OnBackPressed effect.
        setCustomOnBackPressedCallback {
            if (binding.processLayout.isVisible) {
                showOnBackPressedDialog()
            } else {
                viewModel.processAction(AddZWaveDeviceAction.CancelInclude)
            }
        }
        // State and effects are collected in separate coroutines, so a suspended collection of one
        // does not hold up the other.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processUiState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { processEffect(it) }
        }
    }

    /**
     * inProgress shows exactly one of the two layouts. The back-press callback reads the same
     * processLayout visibility to decide whether to ask for confirmation.
     */
    private fun processUiState(state: AddZWaveDeviceState) = binding.run {
        processLayout.isVisible = state.inProgress
        waitingLayout.isVisible = !state.inProgress

        when {
            // Navigation needs isAddingFinished, a non-null addedDevice and a non-null id. If any
            // of these is missing, the screen stays as it is. Once the fragment has navigated
            // away, currentDestination is the edit screen, so the else branch makes a repeated
            // finished state do nothing.
            state.isAddingFinished -> findNavController().run {
                state.addedDevice?.id?.let { deviceModelId ->
                    // The target depends on which navigation graph hosts this screen
                    when (currentDestination?.id) {
                        // Both branches pass the same arguments, the device id and
                        // isEditAfterAdding set to true. Only the action id differs, and it must
                        // belong to the graph that currently hosts this destination.
                        R.id.zwGraphAddZWaveFragment -> {
                            safeNavigate(
                                R.id.to_zWaveGraphEditZWaveDeviceFragment,
                                bundleOf(
                                    "deviceModelId" to deviceModelId,
                                    "isEditAfterAdding" to true,
                                )
                            )
                        }
                        R.id.addZWaveDeviceFragment -> {
                            safeNavigate(
                                R.id.to_editZWaveDeviceFragment,
                                bundleOf(
                                    "deviceModelId" to deviceModelId,
                                    "isEditAfterAdding" to true,
                                )
                            )
                        }
                        else -> Unit
                    }
                }
            }
            else -> Unit
        }
    }

    private fun processEffect(effect: AddZWaveDeviceEffect) {
        when (effect) {
            AddZWaveDeviceEffect.OnBackPressed -> {
                findNavController().popBackStack()
            }
            is AddZWaveDeviceEffect.ShowErrorDialog -> {
                // The message is turned into text with the current context only when the dialog is
                // shown.
                showErrorDialog(effect.message.asString(requireContext()))
            }
            AddZWaveDeviceEffect.ShowInterviewFailedErrorDialog -> {
                showInterviewFailedErrorDialog()
            }
            AddZWaveDeviceEffect.ShowDeviceAlreadyAddedErrorDialog -> {
                showDeviceAlreadyAddedErrorDialog()
            }
            is AddZWaveDeviceEffect.ShowSetConfigParamsErrorDialog -> {
                showCantSetConfigParamsErrorDialog(effect.deviceModelId)
            }
            AddZWaveDeviceEffect.ShowCriticalErrorDialog -> {
                showCriticalErrorDialog()
            }
        }
    }

    /**
     * Retry restarts inclusion with StartInclude. OK opens the edit screen for the given id
     * through to_editZWaveDeviceFragment, whichever graph hosts the fragment, unlike the choice
     * made in processUiState.
     */
    private fun showCantSetConfigParamsErrorDialog(deviceId: Long) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.warning)
            .setMessage(R.string.add_zw_error_cant_set_default_config_params)
            .setPositiveButton(R.string.buttons_retry) { dialogInterface, _ ->
                dialogInterface.cancel()
                viewModel.processAction(AddZWaveDeviceAction.StartInclude)
            }
            .setNegativeButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.cancel()
                findNavController().safeNavigate(
                    R.id.to_editZWaveDeviceFragment,
                    bundleOf(
                        "deviceModelId" to deviceId,
                        "isEditAfterAdding" to true,
                    )
                )
            }
            .show()
    }

    /**
     * The dialog has a single button, and OK always leaves the screen with popBackStack.
     */
    private fun showDeviceAlreadyAddedErrorDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(R.string.zwave_error_device_already_added)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.cancel()
                findNavController().popBackStack()
            }.show()
    }

    /**
     * Retry sends StartIncludeFromReinterview instead of the StartInclude used by the other retry
     * buttons. Cancel leaves the screen.
     */
    private fun showInterviewFailedErrorDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(R.string.include_error)
            .setPositiveButton(R.string.buttons_retry) { dialogInterface, _ ->
                dialogInterface.cancel()
                viewModel.processAction(AddZWaveDeviceAction.StartIncludeFromReinterview)
            }.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.cancel()
                findNavController().popBackStack()
            }.show()
    }

    /**
     * Shows an error message that is already text. Retry restarts inclusion and Cancel pops the
     * back stack.
     */
    private fun showErrorDialog(errorMessage: String) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.buttons_retry) { dialogInterface, _ ->
                dialogInterface.cancel()
                viewModel.processAction(AddZWaveDeviceAction.StartInclude)
            }.setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                dialogInterface.cancel()
                findNavController().popBackStack()
            }.show()
    }

    /**
     * OK cancels inclusion through the view model. Cancel only closes the dialog, so the process
     * and the progress layout stay as they were.
     */
    private fun showOnBackPressedDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.warning)
            .setMessage(R.string.add_zw_interrupt_process_warning)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.cancel()
                viewModel.processAction(AddZWaveDeviceAction.CancelInclude)
            }.setNegativeButton(R.string.cancel) { dialogInterface, _ -> dialogInterface.cancel() }.show()
    }

    /**
     * Shown for the critical error effect with a generic message. Its only button leaves the
     * screen.
     */
    private fun showCriticalErrorDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.error)
            .setMessage(R.string.unknown_error)
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.cancel()
                findNavController().popBackStack()
            }.show()
    }
}
