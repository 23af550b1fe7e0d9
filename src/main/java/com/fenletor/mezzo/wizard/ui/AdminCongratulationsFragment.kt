/*
 * Shows the wizard's admin congratulations screen and mirrors an AdminCongratulationsViewModel. A
 * press on the next button is sent to the view model as an action. The screen state and one-shot
 * side effects are collected as separate flows. State sets the welcome text, whether the button is
 * enabled, whether the pin tip is visible and whether a progress dialog shows. Effects show a
 * snackbar or a retry dialog, or finish the hosting activity.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentAdminCongratulationsLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.AdminCongratulationsViewModel
import com.fenletor.mezzo.wizard.viewModels.CongratulationsAction
import com.fenletor.mezzo.wizard.viewModels.CongratulationsEffect
import com.fenletor.mezzo.wizard.viewModels.CongratulationsState
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class AdminCongratulationsFragment :
    BaseWizardFragment(R.layout.fragment_admin_congratulations_layout),
    AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()

    private val binding by viewBinding(FragmentAdminCongratulationsLayoutBinding::bind)

    private val viewModel: AdminCongratulationsViewModel by viewModel()

    /**
     * Built on first use, so requireContext only runs once state or an effect needs the dialog.
     * Touches outside cannot dismiss it, so it stays up until a state without progress or
     * LeaveWizard closes it.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog(requireContext()).apply {
            customView(R.layout.dialog_progress_layout)
            cancelOnTouchOutside(false)
        }
    }

    override val actionBarData: BaseWizardFragment.ActionBarData = BaseWizardFragment.ActionBarData(
        R.string.new_wizard_title_congratulations
    )

    override fun onCloseScope() {
        super.onCloseScope()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nextButton.enableEdgeToEdgeSupport(
            additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
        )

        binding.nextButton.setOnClickListener {
            viewModel.processAction(CongratulationsAction.NextButtonPressed)
        }

        // Collecting a flow that keeps emitting suspends without returning, so state and effects
        // each need their own coroutine to be handled at the same time.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { state -> processState(state) }
        }

        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { effect -> processEffect(effect) }
        }
    }

    private fun processEffect(effect: CongratulationsEffect) {
        when (effect) {
            is CongratulationsEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }

            is CongratulationsEffect.ShowErrorDialog -> {
                showErrorDialog(effect.actionToRetry)
            }

            // The progress dialog is closed before the activity finishes so it does not outlive
            // the activity.
            CongratulationsEffect.LeaveWizard -> {
                if (progressDialog.isShowing) {
                    progressDialog.cancel()
                }
                requireActivity().finish()
            }
        }
    }

    private fun processState(state: CongratulationsState) {
        with(binding) {
            // The user name from state fills the placeholder in the welcome string resource.
            welcomeText.text = getString(R.string.new_wizard_welcome_user, state.userName)

            nextButton.isEnabled = state.isNextButtonEnabled

            pinCodeTipText.visibility =
                if (state.isPinTipShowing) View.VISIBLE else View.GONE
        }

        // The isShowing check stops every state emission from calling show again. The else branch
        // cancels without a check, whether or not the dialog is up.
        if (state.isProgressShowing) {
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        } else {
            progressDialog.cancel()
        }
    }

    private fun showErrorDialog(actionToRetry: CongratulationsAction) {
        // The dialog cannot be cancelled, so the user must choose. Retry sends the same action the
        // effect carried back to the view model. Cancel finishes the activity and leaves the
        // wizard.
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(R.string.new_wizard_error_failed_to_setup_device)
            .setPositiveButton(R.string.new_wizard_retry) { dialog, _ ->
                dialog.dismiss()
                viewModel.processAction(actionToRetry)
            }
            .setNegativeButton(R.string.new_wizard_cancel) { dialog, _ ->
                dialog.dismiss()
                requireActivity().finish()
            }
            .show()
    }
}
