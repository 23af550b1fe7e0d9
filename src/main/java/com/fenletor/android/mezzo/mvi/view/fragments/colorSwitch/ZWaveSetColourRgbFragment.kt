/*
 * Fragment that lets the user choose an RGB colour for a device and shows two swatches side by
 * side: the current colour on the left and the new colour on the right. Picker changes repaint
 * only the new swatch, tapping the current swatch restores the picker to it, and the save button
 * sends the new colour's red, green and blue parts to the view model. Screen state and one-shot
 * effects are collected in separate coroutines. Each state drives the progress dialog and save
 * button, and may refresh both swatches and the picker. The device model id travels from the
 * arguments bundle into the view model's parameters.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.colorSwitch

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentZwaveSetColourRgbLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbAction
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbEffect
import com.fenletor.android.mezzo.mvi.mvi.colorSwitch.ZWaveSetColourRgbState
import com.fenletor.android.mezzo.mvi.viewModel.colorSwitch.ZWaveSetColourRgbViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class ZWaveSetColourRgbFragment : BaseFragment(R.layout.fragment_zwave_set_colour_rgb_layout),
    AndroidScopeComponent {

    companion object {
        private const val CORNER_RADIUS = 8f
        private const val KEY_DEVICE_MODEL_ID = "KEY_DEVICE_MODEL_ID"
        /**
         * The id is stored in the arguments so the view model factory below can read it; without
         * arguments the view model receives -1.
         */
        fun getInstance(deviceModelId: Long): ZWaveSetColourRgbFragment =
            ZWaveSetColourRgbFragment().apply {
                arguments = bundleOf(
                    KEY_DEVICE_MODEL_ID to deviceModelId
                )
            }
    }

    override val scope: Scope by fragmentScope()
    private val binding by viewBinding(FragmentZwaveSetColourRgbLayoutBinding::bind)
    private val viewModel: ZWaveSetColourRgbViewModel by viewModel {
        parametersOf(arguments?.getLong(KEY_DEVICE_MODEL_ID) ?: -1L)
    }
    private var progressDialog = NewMezzoProgressDialog()
    /**
     * GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left, so only the left corners are rounded here.
     */
    private val colorLeftRectangleCorners = floatArrayOf(
        CORNER_RADIUS,
        CORNER_RADIUS,
        0f,
        0f,
        0f,
        0f,
        CORNER_RADIUS,
        CORNER_RADIUS
    )
    /**
     * The mirror of the left array: only the top-right and bottom-right corners are rounded, so
     * the two swatches form one rounded shape.
     */
    private val colorRightRectangleCorners = floatArrayOf(
        0f,
        0f,
        CORNER_RADIUS,
        CORNER_RADIUS,
        CORNER_RADIUS,
        CORNER_RADIUS,
        0f,
        0f
    )
    /**
     * Both values start white and are overwritten only by setCurrentColor and setNewColor, so they
     * always match what the swatches show.
     */
    private var currentColorValue = Color.WHITE
    private var newColorValue = Color.WHITE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.colorPicker.setInitialColor(newColorValue)
        setCurrentColor(currentColorValue)
        setNewColor(newColorValue)
        binding.colorPicker.subscribe { color, _, _ -> setNewColor(color) }
        binding.currentColor.setOnClickListener {
            setNewColor(currentColorValue)
            // The picker is reset before it is seeded, so it ends on the current colour rather
            // than keeping its earlier selection.
            binding.colorPicker.reset()
            binding.colorPicker.setInitialColor(currentColorValue)
        }
        binding.saveButton.setOnClickListener {
            // Only the RGB parts are sent and alpha is dropped; 0xFF336699 becomes red 51, green
            // 102, blue 153.
            viewModel.processAction(
                ZWaveSetColourRgbAction.SetColour.Rgb(
                    red = Color.red(newColorValue),
                    green = Color.green(newColorValue),
                    blue = Color.blue(newColorValue)
                )
            )
        }
        // Each collect suspends while its flow stays active, so state and effects need separate
        // launches.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processUiState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }
    }

    override fun onDestroy() {
        progressDialog.cancel()
        super.onDestroy()
    }

    private fun processUiState(screenState: ZWaveSetColourRgbState) {

        when (screenState.inProgress) {
            true -> progressDialog.show(requireContext())
            false -> progressDialog.cancel()
        }
        binding.saveButton.isEnabled = !screenState.inProgress
        // A state whose value is black leaves the picker and swatches untouched; any other value
        // replaces both swatches and seeds the picker with newValue.
        if (screenState.value != Color.BLACK) {
            binding.colorPicker.reset()
            binding.colorPicker.setInitialColor(screenState.newValue)
            setCurrentColor(screenState.value)
            setNewColor(screenState.newValue)
        }
    }

    private fun processEffect(effect: ZWaveSetColourRgbEffect) {
        when (effect) {
            is ZWaveSetColourRgbEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
        }
    }

    private fun setNewColor(color: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(color)
        drawable.cornerRadii = colorRightRectangleCorners
        binding.newColor.background = drawable
        val csTextColor = if (isDarkColor(color)) Color.WHITE else Color.BLACK
        binding.newColorText.setTextColor(csTextColor)
        // The field is set last, so save always sends the colour the right swatch shows.
        newColorValue = color
    }

    private fun setCurrentColor(color: Int) {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(color)
        drawable.cornerRadii = colorLeftRectangleCorners
        binding.currentColor.background = drawable
        val csTextColor = if (isDarkColor(color)) Color.WHITE else Color.BLACK
        binding.currentColorText.setTextColor(csTextColor)
        currentColorValue = color
    }

    /**
     * Text turns white below half luminance: pure blue (about 0.07) gets white text, while pure
     * green (about 0.72) gets black.
     */
    private fun isDarkColor(color: Int): Boolean {
        return Color.luminance(color) < 0.5
    }
}
