/*
 * Runs the connection step of the setup wizard. When the view is created it asks the view model to
 * start the flow. It then collects the view model's side effects and turns each one into a
 * navigation, a change to the title text during a reset countdown, or a modal dialog. The dialog
 * buttons either send actions back to the view model (retry, reset hub) or leave the flow by
 * popping the back stack, finishing the activity or opening another app. The Koin fragment scope
 * gives the fragment its scoped dependencies.
 */
package com.fenletor.mezzo.wizard.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import co.touchlab.kermit.Logger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentConnectionLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.ConnectionViewModel
import com.fenletor.mezzo.wizard.viewModels.FirstConnectionAction
import com.fenletor.mezzo.wizard.viewModels.FirstConnectionEffect
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class ConnectionFragment :
    BaseWizardFragment(R.layout.fragment_connection_layout),
    AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    private val viewModel: ConnectionViewModel by viewModel()

    private val binding by viewBinding<FragmentConnectionLayoutBinding>()

    override val actionBarData = ActionBarData(R.string.new_wizard_title_add_device)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, not once per fragment instance, so a recreated view
        // restarts the flow.
        viewModel.processAction(FirstConnectionAction.StartWizardFlow)
        // Effects are handled only through this collector, and processEffect touches the binding
        // and the nav controller, so it has to run while the view exists.
        launchWhenStartedRepeated { viewModel.sideEffect.collect { processEffect(it) } }
    }

    /**
     * Maps each effect to exactly one UI reaction. The navigation targets are Safe Args directions
     * from this fragment's nav graph.
     */
    private fun processEffect(effect: FirstConnectionEffect) {
        when (effect) {
            FirstConnectionEffect.NavigateToAddressScreen -> {
                findNavController().navigate(ConnectionFragmentDirections.toAddressFragment())
            }
            FirstConnectionEffect.NavigateToUserCongratulationsScreen -> {
                findNavController().navigate(ConnectionFragmentDirections.toUserCongratulationsFragment())
            }
            FirstConnectionEffect.NavigateToAdminCongratulationsScreen -> {
                findNavController().navigate(ConnectionFragmentDirections.toAdminCongratulationsFragment())
            }
            FirstConnectionEffect.NavigateToSelectWiFiScreen -> {
                findNavController().navigate(ConnectionFragmentDirections.toSelectWifiFragment())
            }
            FirstConnectionEffect.ShowAdminOnHubAlreadyExistDialog -> {
                showAdminOnHubExistDialog()
            }
            FirstConnectionEffect.CancelResetTimer -> {
                // Puts back the plain connecting title once a countdown started by ShowResetTimer
                // stops.
                binding.titleText.text = getString(R.string.new_wizard_connecting)
            }
            is FirstConnectionEffect.ShowResetTimer -> {
                // The countdown value fills the rebooting string's placeholder, so a time of 30
                // shows that string with 30 in it. Each new effect overwrites the previous text.
                binding.titleText.text = getString(R.string.new_wizard_rebooting, effect.time)
            }
            FirstConnectionEffect.ShowMezzoAppRequiredDialog -> {
                showMezzoAppRequiredDialog()
            }
            is FirstConnectionEffect.ShowErrorDialog -> {
                showErrorDialog(effect.actionToRetry, effect.message)
            }
        }
    }

    private fun showMezzoAppRequiredDialog() {
        // The dialog can't be cancelled, so the user must press one of the two buttons, and both
        // pop this screen.
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(R.string.new_wizard_error_device_not_supported_in_smartlink)
            .setPositiveButton(
                R.string.new_wizard_use_mezzo_app
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // This screen is popped before the other app starts, so coming back lands on the
                // previous wizard screen.
                findNavController().popBackStack()
                openMezzoApp()
            }.setNegativeButton(
                R.string.new_wizard_cancel
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                findNavController().popBackStack()
            }.show()
    }

    private fun showErrorDialog(actionToRetry: FirstConnectionAction, message: UiText) {
        // The UiText is resolved to a string and then parsed as compact HTML, so the message can
        // contain markup.
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(
                Html.fromHtml(message.asString(requireContext()), Html.FROM_HTML_MODE_COMPACT)
            )
            .setPositiveButton(
                R.string.new_wizard_retry
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // Resends the same action that failed, so the flow picks up from the step that
                // raised the error.
                viewModel.processAction(actionToRetry)
            }.setNegativeButton(
                R.string.new_wizard_cancel
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                // Cancel finishes the whole host activity, not just this screen.
                requireActivity().finish()
            }.show()
    }

    private fun showAdminOnHubExistDialog() {
        // The dialog can't be cancelled and has only one button, so resetting the hub is the only
        // way past it.
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(
                requireContext().getString(
                    R.string.new_wizard_error_admin_already_exist_error
                )
            )
            .setNegativeButton(
                R.string.new_wizard_reset_device
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                viewModel.processAction(FirstConnectionAction.ResetHub)
            }
            .show()
    }

    /**
     * Tries three things in order: the installed app's launch intent, then the store app through a
     * market: URI, then the store's web page if no activity handles market: URIs.
     */
    private fun openMezzoApp() {
        val packageName = "com.nesscorporation.mezzo"
        val launchIntent = requireActivity().packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            startActivity(launchIntent)
        } else {
            try {
                Logger.i("Trying to launch activity with package: $packageName")
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (error: ActivityNotFoundException) {
                Logger.e("Can't launch activity with package: $packageName", error)
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }
}
