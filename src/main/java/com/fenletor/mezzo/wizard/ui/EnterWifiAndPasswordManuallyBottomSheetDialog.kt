/*
 * Bottom sheet where the user types a Wi-Fi SSID and password by hand. The show helper stores a
 * boolean flag in the arguments. That flag shows or hides the 5 GHz section and decides whether
 * the switch state is reported. Done sends the values back as a fragment result on the manager
 * passed to show, and the caller must listen with the same request key.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.DialogEnterWifiAndPasswordManuallyLayoutBinding

class EnterWifiAndPasswordManuallyBottomSheetDialog :
    BottomSheetDialogFragment(R.layout.dialog_enter_wifi_and_password_manually_layout) {

    companion object {
        private const val KEY_IS_NESS_CENTRAL_GEN2 = "KEY_IS_NESS_CENTRAL_GEN2"
        fun show(fragmentManager: FragmentManager, isNessCentralGen2: Boolean) {
            EnterWifiAndPasswordManuallyBottomSheetDialog().apply {
                arguments = bundleOf(
                    KEY_IS_NESS_CENTRAL_GEN2 to isNessCentralGen2,
                )
            }.show(fragmentManager, this::class.simpleName)
        }
    }

    private val binding by viewBinding<DialogEnterWifiAndPasswordManuallyLayoutBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, the flag is false and the 5 GHz section stays hidden.
        val isNessCentralGen2 = arguments?.getBoolean(KEY_IS_NESS_CENTRAL_GEN2) ?: false
        binding.isWifiFiveGhzLayout.isVisible = isNessCentralGen2
        binding.wifiSsidEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val emptyOrSpacesOnly = s.toString().contains(" ") && s?.trim().isNullOrEmpty()
                // Done is enabled only when the SSID has at least one non-whitespace character.
                // For example, "   " disables it and " a" enables it. The password is not checked
                // and may be empty.
                binding.doneButton.isEnabled = !(s.isNullOrBlank() || emptyOrSpacesOnly)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.doneButton?.setOnClickListener {
            // The caller reads these literal keys, so they must stay identical on both sides.
            setFragmentResult("REQUEST_KEY_HOME_WIFI", bundleOf(
                "KEY_HOME_WIFI_SSID" to binding.wifiSsidEditText.text.toString(),
                "KEY_HOME_WIFI_PASSWORD" to binding.wifiPasswordEditText.text.toString(),
                "KEY_WIFI_IS_5G" to
                        if (isNessCentralGen2) {
                            // The switch is read only when the flag is set. Otherwise the hidden
                            // switch is ignored and false is sent.
                            binding.switchView.isChecked
                        } else {
                            false
                        }
            ))
            // Dismisses only after the result has been posted, so the listener gets it even though
            // the sheet closes.
            dismiss()
        }
    }


}
