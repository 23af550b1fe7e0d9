/*
 * Shows a wizard step with a map image, address text and time/date text for the device's location,
 * and lets the user confirm it or open a screen to pick another location. Once the map image has
 * been measured, the fragment asks for fine and coarse location permissions; if both are granted,
 * it sends AddressViewModel a LoadLocation action with the image's measured size. Each
 * AddressState collected from the view model is drawn onto the views, and each AddressEffect
 * becomes a dialog, a snackbar or a navigation. Both flows are collected through
 * launchWhenStartedRepeated.
 */
package com.fenletor.mezzo.wizard.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentAddressLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.AddressAction
import com.fenletor.mezzo.wizard.viewModels.AddressEffect
import com.fenletor.mezzo.wizard.viewModels.AddressState
import com.fenletor.mezzo.wizard.viewModels.AddressViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

internal class AddressFragment : BaseWizardFragment(R.layout.fragment_address_layout), AndroidScopeComponent {
    /**
     * Koin scope tied to this fragment, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()

    /**
     * Back navigation pops down to devices_search_fragment without removing it, so every screen
     * above it, this one included, is dropped.
     */
    override val actionBarData: ActionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_device_location,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = { findNavController().popBackStack(R.id.devices_search_fragment, false) }
    )
    private val binding by viewBinding(FragmentAddressLayoutBinding::bind)
    private val viewModel: AddressViewModel by viewModel()

    // region Permissions
    private val locationPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
            if (permissionsResult.values.any { result -> !result }) {
                // Any single denial stops the load: with fine denied and coarse granted, the user
                // still gets the snackbar and no location is requested.
                binding.root.showLongSnackbar(getString(R.string.new_wizard_error_location_permission_required))
                return@registerForActivityResult
            }
            // Height comes before width. These sizes are real numbers here because the launch only
            // happens after the pre-draw listener has run.
            viewModel.processAction(AddressAction.LoadLocation(binding.mapImage.measuredHeight, binding.mapImage.measuredWidth))
        }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Requests location permissions once the map image has been measured
            mapImage.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself first, so permissions are requested once per
                    // view creation rather than before every frame.
                    mapImage.viewTreeObserver.removeOnPreDrawListener(this)
                    locationPermissionsLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    )
                    // Returning true lets the current frame draw as normal.
                    return true
                }
            })
            mapImage.setOnClickListener {
                viewModel.processAction(AddressAction.NavigateToSelectLocationScreen)
            }
            // Adds fixed extra margins on top of the system-bar insets, so the button clears the
            // navigation bar.
            nextButton.enableEdgeToEdgeSupport(
                additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
                additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
                additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
            )
            nextButton.setOnClickListener {
                // The view model decides what follows; a later
                // NavigateToAdminCongratulationsScreen effect moves the wizard on.
                viewModel.processAction(AddressAction.UpdateLocationOnSphere)
            }
        }

        // Subscriptions
        launchWhenStartedRepeated { viewModel.screenState.collect { state -> processState(state) } }
        // One-off effects come from their own flow, so they are not replayed the way the latest
        // screen state is.
        launchWhenStartedRepeated { viewModel.sideEffect.collect { effect -> processEffect(effect) } }
    }

    // region State Processing
    private fun processState(state: AddressState) {
        with(binding) {
            timeAndDateText.setText(state.timeDate)
            addressText.setText(state.address)
            mapImage.setImageDrawable(state.mapImage)
            nextButton.isEnabled = state.isNextButtonEnabled

            // The skeleton placeholder stays until the view model reports that all needed data has
            // arrived.
            if (state.isNecessaryDataReceived) skeletonLayout.showOriginal()
            else skeletonLayout.showSkeleton()
        }
    }
    // endregion

    // region Side Effect Processing
    private fun processEffect(effect: AddressEffect) {
        // The when is exhaustive over AddressEffect, so a new effect type must be handled here.
        when (effect) {
            AddressEffect.ShowDefaultLocationDialog -> {
                showDefaultLocationDialog()
            }
            AddressEffect.ShowLoadLocationErrorDialog -> {
                showErrorDialog()
            }
            is AddressEffect.ShowMessage -> {
                // The message is resolved with the current context, so it uses the current locale.
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            is AddressEffect.NavigateToSelectLocationScreen -> {
                // The location in the effect is passed as the navigation argument of the
                // select-location screen.
                findNavController().navigate(AddressFragmentDirections.toSelectLocationFragment(effect.location))
            }
            AddressEffect.NavigateToAdminCongratulationsScreen -> {
                findNavController().navigate(AddressFragmentDirections.toAdminCongratulationsFragment())
            }
        }
    }
    // endregion

    private fun showDefaultLocationDialog() {
        // A non-cancelable dialog that only informs the user; OK just closes it and triggers
        // nothing.
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_warning)
            .setMessage(R.string.new_wizard_error_address_is_not_determined)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // region Error Dialog
    private fun showErrorDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Wizard_MaterialAlertDialog)
            .setCancelable(false)
            .setTitle(R.string.new_wizard_error)
            .setMessage(R.string.new_wizard_error_failed_to_get_device_location)
            .setPositiveButton(R.string.new_wizard_retry) { dialog, _ ->
                dialog.dismiss()
                // Retry reuses the map image's current measured size and does not ask for
                // permissions again.
                viewModel.processAction(
                    AddressAction.LoadLocation(
                        binding.mapImage.measuredHeight,
                        binding.mapImage.measuredWidth
                    )
                )
            }
            .setNegativeButton(R.string.new_wizard_cancel) { dialog, _ ->
                dialog.dismiss()
                // Cancel finishes the host activity, which leaves the whole wizard rather than
                // just this step.
                requireActivity().finish()
            }
            .show()
    }
    // endregion
}
