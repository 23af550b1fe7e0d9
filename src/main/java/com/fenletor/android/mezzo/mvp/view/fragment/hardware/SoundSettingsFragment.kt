/*
 * Shows the sound settings screen in an MVI style. Switch, swipe and click listeners turn user
 * input into SoundSettingsAction values passed to the view model's processAction. Two coroutines
 * collect the view model's effect and screenState flows and hand each value to processEffect or
 * processState. State redraws the switches and volume label, while effects show a snackbar or a
 * volume slider dialog whose OK button sends SetVolume back. A Refresh action is sent on view
 * creation and on every swipe.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogEditVolumeLayoutBinding
import com.fenletor.android.mezzo.databinding.SoundSettingsFragmentLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsEffect
import com.fenletor.android.mezzo.mvi.mvi.SoundSettingsState
import com.fenletor.android.mezzo.mvi.viewModel.SoundSettingsViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class SoundSettingsFragment : BaseToolbarFragment(R.layout.sound_settings_fragment_layout), AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, which satisfies AndroidScopeComponent so
     * scoped dependencies can be resolved from it.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(SoundSettingsFragmentLayoutBinding::bind)

    private val viewModel by viewModel<SoundSettingsViewModel>()

    override val titleRes = R.string.hardware_sound_settings

    override val isBackButtonAvailable = true

    override val isHomeButtonAvailable = true

    override fun onCloseScope() {
        super<AndroidScopeComponent>.onCloseScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The spinner this gesture shows is turned off only through state, when processState
            // sees isLoading become false.
            swipeRefreshLayout.setOnRefreshListener {
                viewModel.processAction(SoundSettingsAction.Refresh)
            }
            // Each switch callback passes its new checked value on as the action argument, and
            // isChecked is then set again from the state the view model emits.
            voidOnArmItem.onSwitchClickListener = {
                viewModel.processAction(SoundSettingsAction.SetVoiceOnArm(it))
            }
            voiceOnAlarmItem.onSwitchClickListener = {
                viewModel.processAction(SoundSettingsAction.SetVoiceOnAlarm(it))
            }
            voiceAllItem.onSwitchClickListener = {
                viewModel.processAction(SoundSettingsAction.SetAllVoices(it))
            }
            soundVolumeItem.setOnClickListener {
                viewModel.processAction(SoundSettingsAction.ChangeVolumeClicked)
            }
        }
        // Sent on every view creation, not only the first, so a recreated view reloads its data.
        viewModel.processAction(SoundSettingsAction.Refresh)
        // Each collect suspends for as long as its flow keeps emitting, so effects and state need
        // separate coroutines, or the second flow would not be collected until the first ended.
        launchWhenStartedRepeated {
            viewModel.effect.collect { processEffect(it) }
        }
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processState(it) }
        }
    }


    /**
     * Rebuilds every row from the one state object, so the screen always mirrors the latest state;
     * texts are resolved against the current context through asString.
     */
    private fun processState(state: SoundSettingsState) {
        with(binding) {
            swipeRefreshLayout.isRefreshing = state.isLoading
            voidOnArmItem.description = state.voiceOnArmData.text.asString(requireContext())
            voidOnArmItem.isChecked = state.voiceOnArmData.enabled
            voiceOnAlarmItem.description = state.voiceOnAlarmData.text.asString(requireContext())
            voiceOnAlarmItem.isChecked = state.voiceOnAlarmData.enabled
            voiceAllItem.description = state.allVoicesData.text.asString(requireContext())
            voiceAllItem.isChecked = state.allVoicesData.enabled
            soundVolumeItem.message = getString(state.volume.res)
        }
    }

    /**
     * Effects are one-off events, unlike the state, which is redrawn in full.
     */
    private fun processEffect(effect: SoundSettingsEffect) {
        when (effect) {
            is SoundSettingsEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            is SoundSettingsEffect.ShowChangeVoluneDialog -> {
                showChangeVolumeDialog(effect.currentVolume)
            }
        }
    }

    /**
     * The local binding belongs to the dialog layout and hides the fragment's binding inside this
     * method. The slider starts at currentVolume, and its label formatter turns each float
     * position into a Volume through fromValue, so the label shows that level's string instead of
     * a number. On OK the slider value is read at click time and truncated with toInt, so 2.0f is
     * sent as SetVolume(2).
     */
    private fun showChangeVolumeDialog(currentVolume: Int) {
        val binding = DialogEditVolumeLayoutBinding.inflate(layoutInflater)
        binding.slider.value = currentVolume.toFloat()
        binding.slider.setLabelFormatter { value ->
            val volume = SoundSettingsState.Volume.fromValue(value.toInt())
            getString(volume.res)
        }
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.settings_device_voice)
            .setView(binding.root)
            .setPositiveButton(R.string.ok) { di, _ ->
                viewModel.processAction(SoundSettingsAction.SetVolume(binding.slider.value.toInt()))
                di.cancel()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
            .show()
    }
}
