/*
 * Lets the user pick a colour and send it to a device model whose long id arrives in the fragment
 * arguments. Picker choices are held in a field until Save is pressed, which sends their red,
 * green and blue parts to the view model as a SetColour action. The view model's state stream
 * drives the progress dialog, the Save button and the picker's shown colour. Its effect stream
 * shows messages as long snackbars, and both streams are collected only while the fragment is
 * started.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentZwaveSetColourPredefinedLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourPredefinedState
import com.fenletor.android.mezzo.mvi.view.custom.StaticColorPicker
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourPredefinedViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZWaveSetColourPredefinedFragment :
    BaseFragment(R.layout.fragment_zwave_set_colour_predefined_layout), AndroidScopeComponent {
    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(FragmentZwaveSetColourPredefinedLayoutBinding::bind)
    /**
     * The id comes from the arguments written by getInstance; if there are no arguments the view
     * model receives -1.
     */
    private val viewModel: ZWaveSetColourPredefinedViewModel by viewModel() {
        parametersOf(
            arguments?.getLong(
                KEY_DEVICE_MODEL_ID
            ) ?: -1L
        )
    }
    private var progressDialog = NewMezzoProgressDialog()
    /**
     * Save reads this field, so until the picker reports a choice, Save sends red 0, green 0, blue
     * 0.
     */
    private var currentColor : StaticColorPicker.AlphaColours = StaticColorPicker.AlphaColours(0,0,0)

    companion object {
        private const val KEY_DEVICE_MODEL_ID = "KEY_DEVICE_MODEL_ID"

        /**
         * Create a new instance of this fragment
         * @param deviceModelId The id of the device model
         */
        fun getInstance(deviceModelId: Long) = ZWaveSetColourPredefinedFragment().apply {
            arguments = bundleOf(
                KEY_DEVICE_MODEL_ID to deviceModelId
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only records the choice; nothing reaches the view model until Save is pressed.
        binding.colorPicker.onColorSelected = {
            currentColor = it
        }

        binding.saveButton.setOnClickListener {
            viewModel.processAction(ZWaveSetColourPredefinedAction.SetColour(currentColor.red, currentColor.green, currentColor.blue))
        }

        launchWhenStartedRepeated {
            viewModel.screenState.collect { processUiState(it) }
        }
        // A separate launch keeps effect collection from waiting behind the state collection
        // above.
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }

    }

    override fun onDestroy() {
        // Cancelling here keeps a progress dialog that is still showing from outliving the
        // fragment.
        progressDialog.cancel()
        super.onDestroy()
    }

    internal fun processUiState(state: ZWaveSetColourPredefinedState) {
        if (state.inProgress) {
            progressDialog.show(requireContext())
        } else {
            progressDialog.cancel()
        }

        // While a request is in progress, Save stays disabled, so a second SetColour cannot be
        // sent during it.
        binding.saveButton.isEnabled = !state.inProgress
        // Each state update repaints the picker with the state's colour value.
        binding.colorPicker.setColor(state.value)
    }

    internal fun processEffect(effect: ZWaveSetColourPredefinedEffect) {
        when (effect) {
            is ZWaveSetColourPredefinedEffect.ShowMessage -> {
                showLongSnackbar(binding.root, effect.message.asString(requireContext()))
            }
        }
    }
}
