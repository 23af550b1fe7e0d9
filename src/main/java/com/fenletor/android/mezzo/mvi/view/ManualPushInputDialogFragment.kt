/*
 * Dialog where a user types either a push notification or a raw Z-Wave packet, and sends it to
 * ManualPushInputViewModel as an action. A checkbox switches between the two modes by hiding the
 * fields that a Z-Wave event does not use. The view model's state fills the hub serial dropdown,
 * and its side effects close the dialog or show a toast.
 */
package com.fenletor.android.mezzo.mvi.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.checkbox.MaterialCheckBox
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.DialogManualNotificationInputLayoutBinding
import com.fenletor.android.mezzo.fcm.FcmPushHandler.Companion.PushCodes
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputAction
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputEffect
import com.fenletor.android.mezzo.mvi.mvi.ManualPushInputState
import com.fenletor.android.mezzo.mvi.viewModel.ManualPushInputViewModel
import com.fenletor.android.mezzo.utils.ILoggable
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ManualPushInputDialogFragment :
    DialogFragment(R.layout.dialog_manual_notification_input_layout),
    AndroidScopeComponent,
    ILoggable {

    companion object {
        fun getInstance(): ManualPushInputDialogFragment = ManualPushInputDialogFragment()
    }

    /**
     * Koin scope bound to this fragment's lifecycle, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding<DialogManualNotificationInputLayoutBinding>()

    private val viewModel by viewModel<ManualPushInputViewModel>()

    override fun onStart() {
        super.onStart()
        // The dialog's window exists by onStart; it is widened to the full width while its height
        // follows the content, and nothing happens if there is no dialog.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The packet and device fields stay visible in both modes, since the packet is read by
        // either action.
        binding.isZwaveEvent.addOnCheckedStateChangedListener { _, state ->
            val isZWave = state == MaterialCheckBox.STATE_CHECKED
            binding.messageLayout.isVisible = !isZWave
            binding.codeLayout.isVisible = !isZWave
            binding.isSilent.isVisible = !isZWave
        }
        binding.sendButton.setOnClickListener {
            try {
                // The checkbox is read at click time; a Z-Wave event carries only the packet text,
                // so values left in the hidden fields are ignored.
                if (binding.isZwaveEvent.isChecked) {
                    viewModel.processAction(ManualPushInputAction.ProcessZWaveEvent("${binding.packetEditText.text}"))
                } else {
                    viewModel.processAction(
                        ManualPushInputAction.ProcessPush(
                            code = binding.codeText.text.toString(),
                            id = "${binding.messageEditText.text}",
                            isSilent = binding.isSilent.isChecked,
                            packet = "${binding.packetEditText.text}",
                            service = binding.deviceText.text.toString()
                        )
                    )
                }
            } catch (ex: Exception) {
                log("Process packet: ${binding.packetEditText.text} error", ex)
            }
        }
        // Offers every PushCodes entry by name, but the code text is passed on as typed and is not
        // checked against this list.
        binding.codeText.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                PushCodes.entries.map { it.name }
            ),
        )
        // Preselects EVENTS; passing false keeps the dropdown from filtering and popping up.
        binding.codeText.setText("EVENTS", false)
        // collect suspends for as long as its flow keeps emitting, so state and effects each need
        // their own launch.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { state ->
                processState(state)
            }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { effect ->
                processEffect(effect)
            }
        }
    }

    private fun processState(state: ManualPushInputState) {
        binding.deviceText.apply {
            // The adapter is rebuilt on every state, and a non-empty hub list resets the text to
            // the first serial, replacing any earlier choice; an empty list leaves the current
            // text.
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_list_item_1,
                    state.hubList.map { it.serial }
                ),
            )
            if (state.hubList.isNotEmpty()) {
                setText(state.hubList.first().serial, false)
            }
        }
    }

    private fun processEffect(effect: ManualPushInputEffect) {
        when (effect) {
            // Dismissal closes the dialog; a toast shows the effect's message for the long
            // duration.
            ManualPushInputEffect.Dissmiss -> dismiss()
            is ManualPushInputEffect.ShowToast -> {
                Toast.makeText(
                    requireContext(),
                    effect.message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
