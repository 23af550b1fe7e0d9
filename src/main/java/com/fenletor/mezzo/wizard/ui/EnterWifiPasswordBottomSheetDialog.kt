/*
 * Bottom sheet that asks for the password of a Wi-Fi network and hands the entry back to the
 * caller as a fragment result. show() stores the SSID and 5G flag as arguments. The view then
 * reads them back, and the done button posts them with the typed password before dismissing.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.DialogEnterWifiPasswordLayoutBinding

class EnterWifiPasswordBottomSheetDialog : BottomSheetDialogFragment(
    R.layout.dialog_enter_wifi_password_layout
) {

    private val binding by viewBinding<DialogEnterWifiPasswordLayoutBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty name when the sheet was created without arguments, that is, not
        // through show().
        binding.wifiNameText.text = arguments?.getString(KEY_WIFI_SSID) ?: ""

        // Closing here posts no fragment result, so a listener on the request key hears nothing.
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.doneButton.setOnClickListener {
            // The SSID is read back from the text view, so it travels as a CharSequence rather
            // than a String. The 5G flag is null if the arguments are missing.
            setFragmentResult(
                "REQUEST_KEY_HOME_WIFI",
                bundleOf(
                    "KEY_HOME_WIFI_SSID" to binding.wifiNameText.text,
                    "KEY_HOME_WIFI_PASSWORD" to binding.wifiPasswordEditText.text.toString(),
                    KEY_WIFI_IS_5G to arguments?.getBoolean(KEY_WIFI_IS_5G)
                )
            )
            dismiss()
        }
    }

    companion object {
        private const val KEY_WIFI_SSID = "KEY_WIFI_SSID"
        private const val KEY_WIFI_IS_5G = "KEY_WIFI_IS_5G"

        fun show(wifiSsid: String, is5g: Boolean, fragmentManager: FragmentManager) {
            EnterWifiPasswordBottomSheetDialog()
                .apply {
                    arguments = bundleOf(
                        KEY_WIFI_SSID to wifiSsid,
                        KEY_WIFI_IS_5G to is5g
                    )
                }
                .show(fragmentManager, this::class.simpleName)
        }
    }


}
