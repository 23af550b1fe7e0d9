/*
 * Shows a screen of reboot options and drives a reboot progress dialog from view-model state.
 * Clicking an item opens a warning dialog, and its confirm button sends the matching action to
 * RebootDeviceViewModel. Screen state and one-off effects are collected in coroutines launched
 * from onViewCreated and rendered by processState and processEffect. The fragment keeps one
 * RebootDialog and a shown flag across state updates, and onCreate builds that dialog before any
 * state can arrive.
 */
package com.fenletor.android.mezzo.mvp.view.fragment.hardware

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentRebootDeviceLayoutBinding
import com.fenletor.android.mezzo.feature.appConfig.setViewState
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceAction
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceEffect
import com.fenletor.android.mezzo.mvi.mvi.RebootDeviceUiState
import com.fenletor.android.mezzo.mvi.viewModel.RebootDeviceViewModel
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.android.mezzo.utils.dialog.RebootDialog
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class RebootDeviceFragment : BaseToolbarFragment(R.layout.fragment_reboot_device_layout),
    AndroidScopeComponent {

    companion object {
        /**
         * The same tag is used for show and findFragmentByTag, so a recreated fragment finds the
         * dialog the fragment manager restored.
         */
        private const val REBOOT_DIALOG_TAG = "REBOOT_DIALOG"
    }

    /**
     * Koin scope tied to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FragmentRebootDeviceLayoutBinding::bind)

    private val viewModel: RebootDeviceViewModel by viewModel()

    private var rebootProgressDialog: RebootDialog? = null
    /**
     * Records whether the dialog was shown, so processState shows it once and dismisses it once
     * instead of on every emission.
     */
    private var isRebootDialogShown: Boolean = false

    override val titleRes: Int = R.string.new_titles_reboot_device

    override val isBackButtonAvailable: Boolean = true

    override val isHomeButtonAvailable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the fragment manager means it is already on screen
        val existingDialog = childFragmentManager.findFragmentByTag(REBOOT_DIALOG_TAG) as? RebootDialog
        // Reusing the restored instance avoids stacking a second dialog, and the apply block
        // configures either instance the same way.
        rebootProgressDialog = (existingDialog ?: RebootDialog())
            .apply {
                subtitleText = R.string.my_network_reboot_dialog_subtitle
                // A back press or outside touch does not close the dialog, so only processState
                // dismisses it.
                setCancelable(false)
            }
        isRebootDialogShown = existingDialog != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        launchWhenStartedRepeated {
            viewModel.effect.collect { processEffect(it) }
        }
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processState(it) }
        }

        with(binding) {
            rebootDeviceItem.setOnClickListener { showRebootWarningDialog(RebootDeviceAction.RebootHubAction) }
            rebootNetworkItem.setOnClickListener { showRebootWarningDialog(RebootDeviceAction.RebootNetworkAction) }
            rebootZwaveItem.setOnClickListener { showRebootWarningDialog(RebootDeviceAction.RebootZWaveAction) }
            rebootWirelessItem.setOnClickListener { showRebootWarningDialog(RebootDeviceAction.RebootWirelessAction) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the view model whether the dialog should still be up after the screen returns, and
        // any resulting state is rendered by processState.
        viewModel.processAction(RebootDeviceAction.DismissRebootDialogIfNecessary)
    }

    private fun processState(uiState: RebootDeviceUiState) {
        // The branches are exclusive. For example, states showing, showing with 30 seconds left,
        // then not showing give: show, update to 30, dismiss. The first emission only shows the
        // dialog and does not set the countdown.
        if (uiState.isRebootDialogShowing && !isRebootDialogShown) {
            isRebootDialogShown = true
            rebootProgressDialog?.show(childFragmentManager, REBOOT_DIALOG_TAG)
        } else if (uiState.isRebootDialogShowing && rebootProgressDialog?.dialog.let { it != null && it.isShowing }) {
            rebootProgressDialog?.updateRemainSeconds(uiState.restRebootTimerTime)
        } else  if (!uiState.isRebootDialogShowing && isRebootDialogShown) {
            isRebootDialogShown = false
            rebootProgressDialog?.dismiss()
        }

        // Each item takes both its view state and its title from its own button model, so a state
        // change can alter the titles too.
        binding.rebootDeviceItem.apply {
            setViewState(uiState.rebootDeviceButton.state)
            setTitle(uiState.rebootDeviceButton.title.asString(requireContext()))
        }
        binding.rebootNetworkItem.apply {
            setViewState(uiState.rebootNetworkButton.state)
            setTitle(uiState.rebootNetworkButton.title.asString(requireContext()))
        }
        binding.rebootZwaveItem.apply {
            setViewState(uiState.rebootZWaveButton.state)
            setTitle(uiState.rebootZWaveButton.title.asString(requireContext()))
        }
        binding.rebootWirelessItem.apply {
            setViewState(uiState.rebootTwrButton.state)
            setTitle(uiState.rebootTwrButton.title.asString(requireContext()))
        }
    }

    private fun processEffect(effect: RebootDeviceEffect) {
        // ShowMessage is the only effect handled here, and it appears as a long snackbar on the
        // root view.
        when (effect) {
            is RebootDeviceEffect.ShowMessage -> {
                showLongSnackbar(binding.root, effect.message.asString(requireContext()))
            }
        }
    }

    private fun showRebootWarningDialog(type: RebootDeviceAction) {
        // Picks the progress-dialog title for each reboot action. The dismiss action gets null,
        // but no click listener passes it.
        val rebootMessage = when (type) {
            RebootDeviceAction.RebootHubAction -> R.string.my_network_reboot_device
            RebootDeviceAction.RebootNetworkAction -> R.string.my_network_reboot_network
            RebootDeviceAction.RebootWirelessAction -> R.string.my_network_reboot_wireless
            RebootDeviceAction.RebootZWaveAction -> R.string.my_network_reboot_zwave
            RebootDeviceAction.DismissRebootDialogIfNecessary -> null
        }

        // The title is set before confirmation, so the dialog that processState shows later
        // carries the title of the reboot the user picked.
        rebootProgressDialog?.titleText = rebootMessage
        // Only the confirm callback forwards the action to the view model, and cancel sends
        // nothing.
        MaterialDialogHelper.showTwoBtnDialog(
            requireContext(),
            R.string.titles_warning,
            R.string.ok,
            R.string.cancel,
            R.string.my_network_reboot_warning_dialog,
            { viewModel.processAction(type) }
        )
    }
}
