/*
 * Lets the user choose an alert interval from a dropdown and edit an alert message, then stores
 * both through AlertHelper and leaves the screen. When the view is created, the dropdown lists the
 * str of every AlertOption and starts on the option AlertHelper currently holds. The message field
 * is filled only when AlertHelper has a message. Save reads both fields back, maps the chosen text
 * to an option, stores the message and navigates back.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.myhealth

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentAlertSettingsBinding
import com.fenletor.android.mezzo.helper.AlertHelper
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

class AlertSettingsFragment : BaseToolbarFragment(R.layout.fragment_alert_settings) {

    private val binding by viewBinding(FragmentAlertSettingsBinding::bind)

    override val titleRes: Int
        get() = R.string.settings_home_section_settings

    override val isHomeButtonAvailable: Boolean = true

    override val isBackButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.intervalTextView.setAdapter(
            ArrayAdapter(
                requireContext(),
                R.layout.simple_spinner_item,
                AlertHelper.AlertOption.values().map { it.str }.toList()
            )
        )
        // Passing false as the filter flag sets the current option's text without filtering the
        // list or opening the dropdown.
        binding.intervalTextView.setText(AlertHelper.getAlertOption().str, false)

        if (AlertHelper.getMessage() != null) {
            // When no message is stored, the field keeps whatever the layout gives it.
            binding.alertMsg.setText(AlertHelper.getMessage())
        }

        binding.run {
            if (AlertHelper.getMessage() != null) {
                binding.alertMsg.setText(AlertHelper.getMessage())
            }

            btnSave.setOnClickListener {
                // The dropdown entries are the same str values that findByStr searches, so a
                // picked entry maps back to its option.
                AlertHelper.setAlertOptions(
                    AlertHelper.AlertOption.findByStr(binding.intervalTextView.text.toString())
                )
                AlertHelper.setMessage(binding.alertMsg.text.toString())
                // Both values are stored before navigating back, so the previous screen sees the
                // saved settings.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
