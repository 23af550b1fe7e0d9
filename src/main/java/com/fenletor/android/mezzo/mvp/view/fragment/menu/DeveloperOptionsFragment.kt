/*
 * Developer settings screen for a static connection endpoint, a custom web-view URL and several
 * device-mode and discovery flags. onViewCreated wires the buttons, then loads every field from
 * shared preferences or helper objects. The check boxes persist each change at once through those
 * helpers and keep related boxes consistent. The IP, port and auto toggle are only written when
 * the user saves; a valid save then queues a reconnect through ClientFacade.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.menu

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.preferences
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.api.connection.ClientFacade
import com.fenletor.android.mezzo.api.connection.ConnectionCommand
import com.fenletor.android.mezzo.api.requester.requesters.UnitDeviceApiRequester
import com.fenletor.android.mezzo.databinding.FragmentDeveloperOptionsBinding
import com.fenletor.android.mezzo.mvi.view.ManualPushInputDialogFragment
import com.fenletor.android.mezzo.mvp.view.activity.BaseWebViewActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.mvp.view.fragment.util.NessDeviceTypeHelperImpl
import com.fenletor.android.mezzo.utils.BlockDirectConnectionHelper
import com.fenletor.android.mezzo.utils.FirmwareUpdateButtonStateHelper
import com.fenletor.android.mezzo.utils.HlkSearchHelper
import com.fenletor.android.mezzo.utils.ILoggable

class DeveloperOptionsFragment
    : BaseDrawerContentFragment(R.layout.fragment_developer_options), ILoggable {

    // When a key is absent, fillDefaultValues falls back to these defaults, so the static
    // connection starts disabled.
    companion object {
        const val SETTINGS_KEY_STATIC_CONNECTION_IP = "SETTINGS_KEY_STATIC_CONNECTION_IP"
        const val SETTINGS_KEY_STATIC_CONNECTION_PORT = "SETTINGS_KEY_STATIC_CONNECTION_PORT"
        const val SETTINGS_KEY_STATIC_CONNECTION_ENABLE = "SETTINGS_KEY_STATIC_CONNECTION_ENABLE"

        const val SETTINGS_KEY_WEB_VIEW_URL = "SETTINGS_KEY_WEB_VIEW_URL"

        const val DEFAULT_IP = "192.168.16.254"
        const val DEFAULT_PORT = 9469
        const val DEFAULT_CONNECTION_STATUS = false
    }

    private val binding: FragmentDeveloperOptionsBinding by viewBinding()

    override val title: String get() = getString(R.string.settings_home_dev_options)
    override val isHomeButtonAvailable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            saveButton.setOnClickListener { saveState() }
            // Restricting the keyboard to digits lets saveState rely on toIntOrNull for the port,
            // though a very long digit string can still overflow and fail.
            editPortItem.editTextView.inputType = InputType.TYPE_CLASS_NUMBER
            openUrlItem.setOnClickListener { openWebView() }

            openInputPushButton.setOnClickListener {
                ManualPushInputDialogFragment.getInstance().show(childFragmentManager,
                    "Manual Notification Input dialog"
                )
            }

            blockHlkBroadcastInfoButton.setOnClickListener { showHlkBlockBroadcastInfoDialog() }

            blockDirectConnectionInfoButton.setOnClickListener {
                showDirectConnectionBlockedInfoDialog()
            }
        }

        // These run after the listeners are attached, and none of them depends on the others'
        // results.
        fillDefaultValues()
        initWebViewUrlEditor()
        initCheckBoxes()
        binding.realServerUrl.text = UnitDeviceApiRequester.cloudUrl
    }

    private fun fillDefaultValues() = binding.apply {
        editIpItem.editTextView.setText(preferences
            .getString(SETTINGS_KEY_STATIC_CONNECTION_IP, DEFAULT_IP))
        editPortItem.editTextView.setText(preferences
            .getInt(SETTINGS_KEY_STATIC_CONNECTION_PORT, DEFAULT_PORT).toString())
        autoToggle.checked = preferences
            .getBoolean(SETTINGS_KEY_STATIC_CONNECTION_ENABLE, DEFAULT_CONNECTION_STATUS)
    }

    private fun initCheckBoxes() = binding.apply {
        // Each box's state is restored before its listener is attached, so loading the stored
        // values writes nothing back.
        nCentralModeCheckBox.isChecked = NessDeviceTypeHelperImpl.isNessCentralModeEnabled()
        nCentralModeCheckBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            NessDeviceTypeHelperImpl.setNessCentralMode(isChecked)
            // The two central modes are mutually exclusive. Unchecking the other box fires that
            // box's listener with false, which only stores false, so this cannot loop.
            if (isChecked) {
                nCentralGen2ModeCheckBox.isChecked = false
                NessDeviceTypeHelperImpl.setNessCentraGen2lMode(false)
            }
        }

        nCentralGen2ModeCheckBox.isChecked = NessDeviceTypeHelperImpl.isNessCentralGen2ModeEnabled()
        nCentralGen2ModeCheckBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            NessDeviceTypeHelperImpl.setNessCentraGen2lMode(isChecked)
            if (isChecked) {
                nCentralModeCheckBox.isChecked = false
                NessDeviceTypeHelperImpl.setNessCentralMode(false)
            }
        }

        blockHlkBroadcastCheckBox.isChecked = HlkSearchHelper.isHlkBroadcastBlocked
        // CompoundButton notifies its listener only when the state actually changes, so the two
        // blocking boxes below settle instead of recursing.
        blockHlkBroadcastCheckBox.setOnCheckedChangeListener { _, isChecked ->
            HlkSearchHelper.isHlkBroadcastBlocked = isChecked
            // Clearing the broadcast block also clears the direct-connection block, so the direct
            // block can never stay on without it.
            if (!isChecked) blockDirectConnectCheckBox.isChecked = false
        }

        blockDirectConnectCheckBox.isChecked = BlockDirectConnectionHelper.isDirectConnectionBlocked()
        // The broadcast block mirrors this box. Checking it blocks both; unchecking it clears
        // both.
        blockDirectConnectCheckBox.setOnCheckedChangeListener { _, isChecked ->
            BlockDirectConnectionHelper.setDirectConnectionBlocked(isChecked)
            blockHlkBroadcastCheckBox.isChecked = isChecked
        }

        forceEnableFirmwareButtomCheckBox.isChecked = FirmwareUpdateButtonStateHelper.isUpdateFirmwareButtonEnabled()
        forceEnableFirmwareButtomCheckBox.setOnCheckedChangeListener { _, isChecked ->
            FirmwareUpdateButtonStateHelper.setUpdateFirmwareButtonEnabled(isChecked)
        }
    }

    // A blank URL is not stored, but it is still passed to the web-view activity.
    private fun openWebView() = binding.apply {
        val url: String = editUrlItem.editText.toString()
        if (url.isNotBlank()) {
            saveWebViewUrl(url)
        }
        val context = requireActivity()
        val title: Int = R.string.titles_info
        startActivity(BaseWebViewActivity.createIntent(context, url, title))
    }

    private fun getStoredWebViewUrl(): String {
        // The elvis operator turns a stored null into an empty string, so callers always receive a
        // String.
        return preferences.getString(SETTINGS_KEY_WEB_VIEW_URL, "") ?: ""
    }

    // The old text is cleared before appending, so the field holds exactly the stored URL.
    private fun initWebViewUrlEditor() = binding.apply {
        val text = editUrlItem.editTextView.text
        text?.clear()
        text?.append(getStoredWebViewUrl())
    }

    // The editor's apply() updates the in-memory preferences at once and writes to disk in the
    // background.
    private fun saveWebViewUrl(url: String) = preferences.edit().apply {
        putString(SETTINGS_KEY_WEB_VIEW_URL, url)
        apply()
    }

    private fun saveState() = binding.apply {
        // Both fields must be non-empty and the port must fit in an integer. The number input type
        // on the port field keeps it to digits for toInt.
        if (editIpItem.editText.length > 0 && editPortItem.editText.length > 0 &&
            editPortItem.editText.toIntOrNull() != null
        ) {
            // Port input like "abc", or "99999999999" (too large for an Int), makes toIntOrNull
            // return null. Such input takes the error branch, and nothing is written.
            preferences.edit().apply {
                putString(SETTINGS_KEY_STATIC_CONNECTION_IP, editIpItem.editText)
                putInt(SETTINGS_KEY_STATIC_CONNECTION_PORT, editPortItem.editText.toInt())
                putBoolean(SETTINGS_KEY_STATIC_CONNECTION_ENABLE, autoToggle.checked)
                apply()
            }

            Toast.makeText(
                requireContext(), R.string.developer_options_save_success_message,
                Toast.LENGTH_SHORT
            ).show()
            // The reconnect is queued only after a valid save, once the new values are already in
            // the in-memory preferences.
            ClientFacade.addCommand(ConnectionCommand.RECONNECT)
        } else {
            Toast.makeText(
                requireContext(), R.string.developer_options_save_error_message,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Only explains the broadcast-block check box; it changes no state.
    private fun showHlkBlockBroadcastInfoDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Info")
            .setMessage("If this option is enabled, all Hlk broadcasts will not find any devices on the Lan.")
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // Only explains the direct-connection check box; it changes no state.
    private fun showDirectConnectionBlockedInfoDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Info")
            .setMessage("If this option is enabled the direct connection will not be available.")
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
