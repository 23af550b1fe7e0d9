/*
 * Screen where a user changes a password: it checks the three fields locally, then sends the old
 * and new password to the view model as an action. The view model's screen state and side effects
 * are collected while the view exists. State shows a progress indicator and locks input, and
 * effects either show an error snackbar or leave the screen. The user and model ids from the
 * navigation arguments are handed to the view model when it is created.
 */
package com.fenletor.mezzo.sphereUsers.screens.changePassword

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.validators.EmptyTextValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordConfValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.PasswordValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.RequireFieldValidator
import com.fenletor.mezzo.sharedAndroidUI.validators.validateFields
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.databinding.FragmentChangePasswordBinding

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePasswordFragment : BaseToolbarFragment(R.layout.fragment_change_password) {
    private val args: ChangePasswordFragmentArgs by navArgs()
    private val binding: FragmentChangePasswordBinding by viewBinding()
    /**
     * Koin passes these parameters by position, so their order must match the order in which the
     * view model definition reads them.
     */
    private val viewModel: ChangePasswordViewModel by viewModel {
        parametersOf(args.userId, args.modelId)
    }

    override val titleRes = R.string.new_titles_change_password
    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSave.setOnClickListener {
            // The action is sent only when validateFields returns true. The validators wrap the
            // input layouts, while the text below is read from the inner edit texts.
            if (
                validateFields(
                    RequireFieldValidator(binding.oldPassword),
                    PasswordValidator(binding.newPassword),
                    PasswordConfValidator(binding.repNewPassword, binding.newPassword),
                )
            ) {
                viewModel.dispatchAction(
                    Action.ChangePassword(
                        binding.etOldPassword.text.toString(),
                        binding.etNewPassword.text.toString()
                    )
                )
            }
        }
        subscribeToScreenState()
        subscribeToSideEffects()
    }

    private fun subscribeToSideEffects() {
        // This is scoped to the view lifecycle, so collection stops when the view is destroyed and
        // binding is never touched without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffects.collect { processSideEffect(it) }
        }
    }

    private fun subscribeToScreenState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect { processState(it) }
        }
    }

    internal fun processState(state: ChangePasswordScreenState) {
        val inProgress = state.isInProgress
        // While a request runs, every input and the save button are disabled, which blocks a
        // second submission until the state reports that it has finished.
        binding.loadingProgress.isVisible = inProgress
        binding.newPassword.isEnabled = !inProgress
        binding.oldPassword.isEnabled = !inProgress
        binding.repNewPassword.isEnabled = !inProgress
        binding.btnSave.isEnabled = !inProgress
        EmptyTextValidator(binding.oldPassword)
        PasswordValidator(binding.newPassword)
        PasswordConfValidator(binding.repNewPassword, binding.newPassword)
    }

    internal fun processSideEffect(effect: SideEffect) {
        // NavigateToEditUser pops the back stack, returning to whichever screen opened this one
        // rather than navigating to a fixed destination.
        when (effect) {
            is SideEffect.Error -> binding.root.showLongSnackbar(stringOf(effect.message))
            is SideEffect.NavigateToEditUser -> findNavController().popBackStack()
        }
    }
}
