/*
 * Shows the wizard's device search step: a list of found devices, a searching indicator, a QR scan
 * button and a refresh menu item. Taps and menu clicks become SearchDevicesAction calls on the
 * view model. The view model answers through two flows: screenState, which processState renders in
 * full, and sideEffect, which processEffect handles one event at a time (navigation, snackbars,
 * closing the activity or passing a wizard to the host). MarkWizardAsWired is sent each time a
 * view is created, and CancelSearch each time that view is torn down.
 */
package com.fenletor.mezzo.wizard.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.os.Bundle
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showHighAndLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentSearchDevicesLayoutBinding
import com.fenletor.mezzo.wizard.dtos.Device
import com.fenletor.mezzo.wizard.ui.adapters.SimpleListAdapter
import com.fenletor.mezzo.wizard.viewModels.MainWizardAction
import com.fenletor.mezzo.wizard.viewModels.SearchDevicesAction
import com.fenletor.mezzo.wizard.viewModels.SearchDevicesEffect
import com.fenletor.mezzo.wizard.viewModels.SearchDevicesState
import com.fenletor.mezzo.wizard.viewModels.SearchDevicesViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class SearchDevicesFragment : BaseWizardFragment(R.layout.fragment_search_devices_layout),
    AndroidScopeComponent {
    override val scope: Scope by fragmentScope()

    private val binding: FragmentSearchDevicesLayoutBinding by viewBinding()

    private val viewModel: SearchDevicesViewModel by viewModel()

    /**
     * The click lambda forwards the tapped Device as DeviceSelected. The adapter is a fragment
     * field, so each new view's RecyclerView gets the same instance in onViewCreated.
     */
    private val listAdapter = SimpleListAdapter<Device>(SimpleListAdapter.DeviceItemDiffUtil()) {
        viewModel.processAction(SearchDevicesAction.DeviceSelected(it))
    }

    /**
     * The back arrow does not pop the back stack itself; it sends LeaveWizard, and the view
     * model's reply decides what happens, such as the LeaveWizard effect finishing the activity.
     */
    override val actionBarData: ActionBarData = ActionBarData(
        titleRes = R.string.new_wizard_title_add_device,
        backButtonIcon = R.drawable.ic_back_button,
        onNavigationClick = {
            viewModel.processAction(SearchDevicesAction.LeaveWizard)
        },
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.search_devices_menu, menu)
            }

            // Returns true only for the refresh item, marking it handled; every other item returns
            // false and is left to other handlers.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.refresh_devices_list) {
                    viewModel.processAction(SearchDevicesAction.SearchDevices)
                    return true
                }
                return false
            }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent on every view creation, including a return from the back stack, before the flows
        // below start collecting.
        viewModel.processAction(SearchDevicesAction.MarkWizardAsWired)
        binding.apply {
            devicesRecycler.layoutManager = LinearLayoutManager(requireContext())
            devicesRecycler.adapter = listAdapter

            scanQrCodeButton.enableEdgeToEdgeSupport(
                additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
                additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
                additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big)
            )

            scanQrCodeButton.setOnClickListener {
                findNavController().safeNavigate(SearchDevicesFragmentDirections.toQrScanFragment())
            }
        }
        // Two separate collectors, so neither flow waits on the other. They start only after the
        // bindings and adapter above are set up, because processState writes to them.
        launchWhenStartedRepeated { viewModel.screenState.collect { processState(it) } }
        launchWhenStartedRepeated { viewModel.sideEffect.collect { processEffect(it) } }
    }

    override fun onDestroyView() {
        // Sent before the superclass call on each view teardown, so a running search is cancelled
        // even when the fragment instance is kept.
        viewModel.processAction(SearchDevicesAction.CancelSearch)
        super.onDestroyView()
    }

    private fun processEffect(effect: SearchDevicesEffect) {
        when (effect) {
            SearchDevicesEffect.NavigateToFirstConnectionScreen -> {
                findNavController().safeNavigate(SearchDevicesFragmentDirections.toFirstConnectionFragment())
            }

            SearchDevicesEffect.NavigateToQrScanScreen -> {
                findNavController().safeNavigate(SearchDevicesFragmentDirections.toQrScanFragment())
            }

            is SearchDevicesEffect.ShowMessage -> {
                // The message is resolved to text with the current context only at display time.
                binding.root.showHighAndLongSnackbar(effect.message.asString(requireContext()))
            }

            SearchDevicesEffect.LeaveWizard -> {
                requireActivity().finish()
            }

            is SearchDevicesEffect.RestoreWizard -> {
                val activity = requireActivity()
                // RestoreWizard is handed to the host's own view model; any other host makes error
                // throw an IllegalStateException.
                if (activity is WizardActivity) {
                    activity.viewModel.processAction(MainWizardAction.RestoreWizard(effect.wizard))
                } else {
                    error("Require WizardActivity to restore the Wizard")
                }
            }
        }
    }

    /**
     * Every state is rendered as a whole. For example, isInProgress false with no devices shows
     * the found group, an empty list and noDevicesText. isInProgress true with no devices shows
     * only the searching group, keeping the empty text hidden during a search.
     */
    private fun processState(state: SearchDevicesState) {
        binding.apply {
            groupSearchingDevices.isVisible = state.isInProgress
            groupFoundedDevices.isVisible = state.isInProgress.not()
            listAdapter.submitList(state.devices)
            noDevicesText.isVisible =
                state.devices.isEmpty() && state.isInProgress.not()
        }
    }
}
