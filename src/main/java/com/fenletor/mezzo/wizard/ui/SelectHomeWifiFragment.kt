/*
 * Shows the Wi-Fi networks reported by SelectHomeWifiViewModel and passes the network the user
 * picks back to that view model. A list tap or the manual-entry menu item opens a bottom sheet on
 * childFragmentManager. The sheet returns SSID, password and band as a fragment result under
 * REQUEST_KEY_WIFI_DATA, and the listener in onCreate turns that into a WifiSelected action.
 * screenState is collected while the fragment is started and drives the visible groups, the list,
 * a reboot dialog and a single navigation once isWifiSet turns true. sideEffect only shows error
 * dialogs, whose OK button pops back to the QR scan screen.
 */
package com.fenletor.mezzo.wizard.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import co.touchlab.kermit.Logger

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentSelectWifiLayoutBinding
import com.fenletor.mezzo.wizard.databinding.RebootDialogLayoutBinding
import com.fenletor.mezzo.wizard.enums.WizardDeviceType
import com.fenletor.mezzo.wizard.ui.adapters.WifiListAdapter
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiAction
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiEffect
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiState
import com.fenletor.mezzo.wizard.viewModels.SelectHomeWifiViewModel

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/**
 * Implements AndroidScopeComponent so Koin resolves this fragment's dependencies from a scope tied
 * to the fragment.
 */
class SelectHomeWifiFragment : BaseWizardFragment(R.layout.fragment_select_wifi_layout), AndroidScopeComponent {
    
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding<FragmentSelectWifiLayoutBinding>()
    private val viewModel by viewModel<SelectHomeWifiViewModel>()
    // Last isWifiSet value seen, so navigation happens only when the flag turns on.
    private var wasWifiSet = false
    /**
     * Built on first access, which happens only inside processState. It is not cancelable, so only
     * a state with isRebootDialogShowing false or the navigation to the next screen removes it.
     */
    private val rebootDialog by lazy {
        MaterialAlertDialogBuilder(requireContext())
            .setCancelable(false)    
            .setView(RebootDialogLayoutBinding.inflate(LayoutInflater.from(requireContext())).root)
            .create()
            
    }
    
    /**
     * A row tap opens the password sheet, and is5g is true only for the FiveGhzWiFi subtype. The
     * sheet's answer comes back through the listener registered in onCreate.
     */
    private val listAdapter = WifiListAdapter { wifi ->
        EnterWifiPasswordBottomSheetDialog.show(
            wifiSsid = wifi.wifiSsid,
            is5g = wifi is SelectHomeWifiState.BaseWiFiState.RealWiFi.FiveGhzWiFi,
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * the Activity Result API requires. A denial only logs and shows a snackbar; nothing here asks
     * again.
     */
    private val wifiPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Logger.i("Wifi permission granted")
        } else {
            Logger.i("Wifi permission wasn't granted")
            showLongSnackbar(binding.root, "Wifi permission is required for connecting to the Device's Wifi")
        }
    }

    /**
     * inclusive = false, so devices_search_fragment stays on the back stack and becomes the
     * visible screen.
     */
    override val actionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_manual_wifi_select,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = {
            findNavController().popBackStack(R.id.devices_search_fragment, false)
        },
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.select_home_wifi_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.manual_wifi_data_input_item -> {
                        // The Gen2 flag is read from the current state value at the moment the
                        // menu item is tapped.
                        EnterWifiAndPasswordManuallyBottomSheetDialog.show(
                            fragmentManager = childFragmentManager,
                            isNessCentralGen2 = viewModel.screenState.value.deviceType == WizardDeviceType.NESS_CENTRAL_GEN2
                            )
                        true
                    }
                    R.id.refresh_wifi_list -> {
                        viewModel.processAction(SelectHomeWifiAction.RefreshWifiList)
                        true
                    }
                    else -> false
                }
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listens on childFragmentManager because both bottom sheets are shown on it. Using this
        // fragment as lifecycle owner means results arrive only while it is started.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_WIFI_DATA, this) { _, bundle ->
            val ssid = bundle.getString(KEY_WIFI_SSID)
            val password = bundle.getString(KEY_WIFI_PASSWORD)?.trim()
            val is5G = bundle.getBoolean(KEY_WIFI_IS_5G)

            // A blank SSID or a missing password drops the result. An empty password after
            // trimming still passes: a password of "  " becomes "" and is sent.
            if (ssid.isNullOrBlank() || password == null) return@setFragmentResultListener
            viewModel.processAction(
                SelectHomeWifiAction.WifiSelected(ssid, password, is5G)
            )
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.wifisRecycler) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
            enableEdgeToEdgeSupport(disableSetTopMargin = true)
        }

        // Each collector is restarted every time the fragment returns to started, so the latest
        // state is re-applied after coming back.
        launchWhenStartedRepeated {
            viewModel.screenState.collect(::processState)
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect.collect(::processEffect)
        }

        // Runs on every view creation, so the permission prompt can appear again after a
        // configuration change if it was denied.
        checkWifiPermission()
    }

    private fun processEffect(effect: SelectHomeWifiEffect) {
        when (effect) {
            is SelectHomeWifiEffect.ShowErrorDialog -> showErrorDialog(effect.message.asString(requireContext()))
        }
    }

    private fun processState(state: SelectHomeWifiState) {
        with(binding) {
            when (state.progress) {
                SelectHomeWifiState.ProgressType.NoProgress -> {
                    groupFoundedWifis.isVisible = true
                    groupSearchingWifis.isVisible = false
                }
                is SelectHomeWifiState.ProgressType.ConnectingWiFi -> {
                    groupFoundedWifis.isVisible = false
                    groupSearchingWifis.isVisible = true
                    // The progress text may carry HTML markup, which is rendered here rather than
                    // shown as raw tags.
                    searchWifisText.text = Html.fromHtml(
                        state.progress.text.asString(requireContext()),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }

                is SelectHomeWifiState.ProgressType.SearchingWiFi -> {
                    groupFoundedWifis.isVisible = false
                    groupSearchingWifis.isVisible = true
                    searchWifisText.text = Html.fromHtml(
                        state.progress.text.asString(requireContext()),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
            listAdapter.submitList(state.wifis)
            
            // The empty-list message needs both conditions: an empty list while SearchingWiFi
            // keeps it hidden, and an empty list with NoProgress shows it.
            noWifisText.isVisible = state.wifis.isEmpty() && state.progress == SelectHomeWifiState.ProgressType.NoProgress

            if (state.isRebootDialogShowing) {
                // The message text is chosen only when the dialog is first shown. The timer text
                // below is refreshed on every emitted state.
                if (!rebootDialog.isShowing) {
                    rebootDialog.show()
                    // Looked up after show(), once the dialog's content view has been installed.
                    rebootDialog.findViewById<MaterialTextView>(R.id.reboot_dialog_message_text)?.let {
                        it.setText(
                            if (state.deviceType == WizardDeviceType.NESS_CENTRAL_GEN2) R.string.new_wizard_gen2_reboot_dialog_message
                            else R.string.new_wizard_mezzo_reboot_dialog_message
                        )
                    }
                }
                rebootDialog.findViewById<MaterialTextView>(R.id.reboot_dialog_timer_text)
                    ?.text = state.rebootDialogTimerText
            } else {
                if (rebootDialog.isShowing)
                    rebootDialog.dismiss()
            }

            // Navigates on a false-to-true change only. For isWifiSet values false, true, true it
            // navigates once. A new fragment instance starts with wasWifiSet false, so a state
            // already true would navigate again.
            if (state.isWifiSet && !wasWifiSet) {
                if (rebootDialog.isShowing)
                    rebootDialog.dismiss()
                findNavController().navigate(
                    SelectHomeWifiFragmentDirections.toFirstConnectionFragment()
                )
            }
            wasWifiSet = state.isWifiSet

        }
    }    

    private fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.Wizard_MaterialAlertDialog
        )
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(Html.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT))
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The OK button pops back to qr_scan_fragment and keeps it, leaving the whole
                // Wi-Fi step.
                findNavController().popBackStack(R.id.qr_scan_fragment, false)
            }
            .show()
    }

    private fun checkWifiPermission() {
        // On API 33 and above NEARBY_WIFI_DEVICES is requested. Older versions use fine location,
        // which they need for Wi-Fi scan results.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.NEARBY_WIFI_DEVICES
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }

        wifiPermissionLauncher.launch(permission)
    }

    /**
     * Keys shared with the bottom sheets. A sheet must set its result under REQUEST_KEY_WIFI_DATA
     * with these bundle keys, or the listener in onCreate never sees it.
     */
    companion object {
        const val REQUEST_KEY_WIFI_DATA = "REQUEST_KEY_HOME_WIFI"
        const val KEY_WIFI_SSID = "KEY_HOME_WIFI_SSID"
        const val KEY_WIFI_PASSWORD = "KEY_HOME_WIFI_PASSWORD"
        const val KEY_WIFI_IS_5G = "KEY_WIFI_IS_5G"
    }
}
