/*
 * Lets the user pick a white level on a seek bar and sends it to the view model when save is
 * pressed. The chosen level is kept in newValue, which both user drags and incoming states update.
 * The save button turns that value into a SetColour action. State emissions drive the progress
 * dialog, the bar position and whether save is enabled, while effects show snackbar messages. The
 * warm flag and device model id come from the arguments bundle that getInstance builds.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch

import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.core.os.bundleOf

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentZwaveSetColourWhiteLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourWhiteState
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourWhiteViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZWaveSetColourWhiteFragment :
    BaseFragment(R.layout.fragment_zwave_set_colour_white_layout),
    AndroidScopeComponent {

    companion object {
        private const val KEY_DEVICE_MODEL_ID = "KEY_DEVICE_MODEL_ID"
        private const val KEY_IS_WARM = "KEY_IS_WARM"

        /**
         * The arguments bundle is how the id and warm flag reach the view model; a fragment
         * created without it gets -1 for the id.
         */
        fun getInstance(isWarm: Boolean, deviceModelId: Long): ZWaveSetColourWhiteFragment =
            ZWaveSetColourWhiteFragment().apply {
                arguments = bundleOf(
                    KEY_IS_WARM to isWarm,
                    KEY_DEVICE_MODEL_ID to deviceModelId
                )
            }
    }

    /**
     * Scope required by AndroidScopeComponent, bound to this fragment by fragmentScope.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FragmentZwaveSetColourWhiteLayoutBinding::bind)

    // The view model receives the device model id (-1 when absent) and the warm/cold flag
    private val viewModel: ZWaveSetColourWhiteViewModel by viewModel {
        parametersOf(
            arguments?.getLong(KEY_DEVICE_MODEL_ID) ?: -1L,
            arguments?.getBoolean(KEY_IS_WARM)
        )
    }

    /**
     * Follows the level shown on the bar, whether set by the state or by the user.
     */
    private var newValue = 50

    /**
     * Created with the fragment, then shown or cancelled on each state, and cancelled again in
     * onDestroy.
     */
    private val progressDialog = NewMezzoProgressDialog()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // A user-selected zero is stored as 1
                if (fromUser)
                    // A drag to 0 stores 1 and a drag to 37 stores 37, so a drag never leads to
                    // saving 0.
                    newValue = if(progress == 0) 1 else progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.saveButton.setOnClickListener {
            // Sends the last tracked level: with a state value of 60 and no drag since, this sends
            // 60.
            viewModel.processAction(ZWaveSetColourWhiteAction.SetColour(newValue))
        }
        // Each collect suspends while it runs, so state and effects are collected in separate
        // launches.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processUiState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }
    }

    override fun onDestroy() {
        // Cancelled before super so the dialog does not outlive the fragment.
        progressDialog.cancel()
        super.onDestroy()
    }

    private fun processUiState(uiState: ZWaveSetColourWhiteState) {
        // The dialog and the save button both follow inProgress, so save cannot be pressed while a
        // request is in progress.
        if (uiState.inProgress) {
            progressDialog.show(requireContext())
        } else {
            progressDialog.cancel()
        }
        with(binding) {
            // Setting progress here reaches the listener with fromUser false, so newValue is
            // updated directly.
            seekBar.progress = uiState.value
            // Any state emission replaces a level the user dragged to but has not saved.
            newValue = uiState.value
            saveButton.isEnabled = !uiState.inProgress
        }
    }

    /**
     * Resolves the message text with the current context before showing it.
     */
    private fun processEffect(effect: ZWaveSetColourWhiteEffect) = when (effect) {
        is ZWaveSetColourWhiteEffect.ShowMessage ->
            binding.root.showLongSnackbar(effect.message.asString(requireContext()))
    }
}
