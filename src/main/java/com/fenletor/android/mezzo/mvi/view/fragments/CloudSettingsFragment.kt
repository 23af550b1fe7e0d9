/*
 * Shows a drawer screen with logout and account-deletion entries, each guarded by a two-button
 * confirmation dialog whose positive button sends an action to the view model. The view model
 * answers through a side-effect flow, collected after the view is created. Those effects open and
 * close progress dialogs, show a snackbar or a one-button dialog for errors, and end by restarting
 * the app at the splash screen. Both progress dialogs are built lazily and then reused, so every
 * show or dismiss effect acts on the same instance.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View

import by.kirich1409.viewbindingdelegate.viewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentCloudSettingsBinding
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsAction
import com.fenletor.android.mezzo.mvi.mvi.CloudSettingsSideEffect
import com.fenletor.android.mezzo.mvi.viewModel.CloudSettingsViewModel
import com.fenletor.android.mezzo.mvp.view.activity.SplashScreenActivity
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseDrawerContentFragment
import com.fenletor.android.mezzo.utils.dialog.HubProgressDialogHelper
import com.fenletor.android.mezzo.utils.dialog.MaterialDialogHelper
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class CloudSettingsFragment : BaseDrawerContentFragment(R.layout.fragment_cloud_settings), AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment, required by AndroidScopeComponent.
     */
    override val scope: Scope by fragmentScope()
    private val viewModel: CloudSettingsViewModel by viewModel()
    private val binding by viewBinding(FragmentCloudSettingsBinding::bind)

    /**
     * Lazy so that requireContext() runs only on first use, after the fragment is attached;
     * disabling cancel-on-touch-outside keeps a stray tap from closing it while logout is in
     * progress.
     */
    private val logoutProgressDialog by lazy {
        MaterialDialog(requireContext())
            .maxWidth(R.dimen.location_tip_dialog_width)
            .customView(R.layout.progress_dialog_logout)
            .cancelOnTouchOutside(false)
    }

    /**
     * Created on the first delete-progress effect and reused for later show and dismiss calls.
     */
    private val deleteProgressDialog by lazy {
        HubProgressDialogHelper.getDialog(requireContext(), "Deleting account")
    }

    override val title: String
        get() = getString(R.string.settings_home_cloud_settings)

    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Routes every emitted side effect through processSideEffect.
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }

        binding.logoutItem.setOnClickListener { showLogOutDialog() }
        binding.deleteAccountItem.setOnClickListener { showDeleteAccountDialog() }
    }

    private fun processSideEffect(effect: CloudSettingsSideEffect) {
        // The two progress effects carry a show flag, where true opens and false dismisses the
        // matching dialog; ShowError's message is resolved against the current context before
        // display, and MoveToSplashActivity carries no data.
        when (effect) {
            is CloudSettingsSideEffect.ShowError -> { binding.root.showLongSnackbar(effect.message.asString(requireContext())) }
            is CloudSettingsSideEffect.ShowProgressDialog -> { showLogoutProgressDialog(effect.show) }
            CloudSettingsSideEffect.MoveToSplashActivity -> { moveToSplashActivity() }
            is CloudSettingsSideEffect.ShowDeleteProgressDialog -> { showDeleteProgressDialog(effect.show) }
            is CloudSettingsSideEffect.ShowDeleteAccountError -> { showDeleteAccountError(effect.hubSsid) }
        }
    }

    private fun showLogOutDialog() {
        // Only the positive button sends Logout; cancelling sends no action.
        MaterialDialogHelper.showTwoBtnDialog(requireContext(),
            R.string.titles_warning,
            R.string.ok,
            R.string.cancel,
            R.string.logout_dialog_text,
            { viewModel.processAction(CloudSettingsAction.Logout) }
        )
    }

    private fun showDeleteAccountDialog() {
        // Same pattern as the logout dialog, but the positive button sends DeleteAccount.
        MaterialDialogHelper.showTwoBtnDialog(requireContext(),
            R.string.confirmations_title_delete_sphere_account,
            R.string.buttons_new_delete,
            R.string.cancel,
            R.string.confirmations_delete_sphere_account,
            { viewModel.processAction(CloudSettingsAction.DeleteAccount) }
        )
    }

    private fun showDeleteProgressDialog(show: Boolean) {
        if (show) {
            deleteProgressDialog.show()
        } else {
            deleteProgressDialog.dismiss()
        }
    }

    /**
     * The hub SSID from the effect is formatted into the error text.
     */
    private fun showDeleteAccountError(hubSsid: String) {
        MaterialDialogHelper.showOneBtnDialog(
            requireContext(),
            R.string.error,
            message = requireContext().getString(R.string.errors_reset_mezzo_first, hubSsid)
        )
    }

    private fun showLogoutProgressDialog(show: Boolean) {
        if (show) {
            logoutProgressDialog.show()
        } else {
            logoutProgressDialog.dismiss()
        }
    }

    private fun moveToSplashActivity() {
        // Finishes this activity and the ones below it with the same affinity, so Back cannot
        // return to this settings screen after logout or deletion.
        requireActivity().finishAffinity()
        val intent = Intent(requireContext(), SplashScreenActivity::class.java)
        intent.putExtra("is_launch_form_app", true)
        // Restricting the intent to this app's package keeps it from resolving to another app's
        // component.
        intent.setPackage(requireContext().packageName)
        startActivity(intent)
    }
}
