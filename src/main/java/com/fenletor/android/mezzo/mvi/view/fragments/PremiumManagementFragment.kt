/*
 * Shows a list of hubs that the user ticks to choose which ones the premium subscription covers,
 * with a progress bar of selected versus allowed devices and a Save button. Data goes one way:
 * taps and pull-to-refresh become SubscriptionManagementAction values sent to the view model's
 * processAction. screenState redraws the whole screen in processViewState, and effect delivers
 * one-off snackbars or navigation. Cancelling opens a confirmation dialog, then the Play Store
 * subscriptions page, and shows a snackbar if no activity can be started.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentPremiumManagementBinding
import com.fenletor.android.mezzo.databinding.SubscriptionHubItemBinding
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementAction
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementEffect
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementState
import com.fenletor.android.mezzo.mvi.viewModel.PremiumManagementViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.utils.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sharedAndroidUI.view.dialog.NewMezzoProgressDialog
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class PremiumManagementFragment: BaseToolbarFragment(R.layout.fragment_premium_management), AndroidScopeComponent {
    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.subscription_title
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    private val binding by viewBinding(FragmentPremiumManagementBinding::bind)

    private val viewModel: PremiumManagementViewModel by viewModel()

    /**
     * Created once and reused for every state: it is shown while the state is loading and
     * cancelled otherwise.
     */
    private var progressDialog = NewMezzoProgressDialog(R.string.replace_please_wait)


    private val adapter = BaseListAdapter(
        diffUtil = object : DiffUtil.ItemCallback<SubscriptionManagementState.HubItemState>() {
            // Rows are matched by modelId, so ticking a hub rebinds its existing row instead of
            // removing it and inserting a new one.
            override fun areItemsTheSame(oldItem: SubscriptionManagementState.HubItemState, newItem: SubscriptionManagementState.HubItemState): Boolean {
                return oldItem.modelId == newItem.modelId
            }

            override fun areContentsTheSame(oldItem: SubscriptionManagementState.HubItemState, newItem: SubscriptionManagementState.HubItemState): Boolean {
                // Relies on HubItemState's equals, so a change in name, ssid or isSelected
                // triggers a rebind.
                return oldItem == newItem
            }
        },
        bindingProvider = { SubscriptionHubItemBinding.inflate(layoutInflater, it, false) },
        binder = { binder, model ->
            binder.hubNameText.setText(model.name)
            binder.hubSsidText.setText(model.ssid)
            binder.checkBox.isChecked = model.isSelected
            binder.root.setOnClickListener {
                // The listener is set again on every bind and captures the model bound at that
                // moment, so a recycled row reports its current hub.
                viewModel.processAction(SubscriptionManagementAction.HubClicked(model.modelId))
            }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.hubRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.hubRecycler.adapter = adapter

        binding.swipeRefreshLayout.setOnRefreshListener {
            // The swipe spinner is cleared at once because the progress dialog shows loading
            // instead.
            binding.swipeRefreshLayout.isRefreshing = false
            viewModel.processAction(SubscriptionManagementAction.Refresh)
        }



        // Each flow gets its own block because collect suspends until the flow ends, so one block
        // could not collect both flows.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processViewState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { processSideEffect(it) }
        }
    }

    private fun processSideEffect(effect: SubscriptionManagementEffect) {
        when (effect) {
            is SubscriptionManagementEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            // Pops back to hubListFragment and keeps it on the stack, because inclusive is false.
            SubscriptionManagementEffect.NavigateBack -> findNavController().popBackStack(R.id.hubListFragment, false)
        }
    }

    private fun processViewState(state: SubscriptionManagementState) {
        binding.devicesSelectedText.text = state.premiumCountText.asString(requireContext())
        binding.freeSlotsText.text = state.freeSlotsText.asString(requireContext())


        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, with an old max of 3, a new max of 5 and 4 selected, setting progress first
        // would leave it at 3.
        binding.selectedDevicesBar.max = state.maxDevicesCount
        binding.selectedDevicesBar.progress = state.selectedItemsCount

        // Save stays disabled during loading even when the state allows saving, so a second Save
        // is not sent while one is pending.
        binding.saveButton.isEnabled = state.isSaveButtonEnabled && !state.isLoading

        // These listeners are replaced on every emission but carry no state data, so each
        // replacement behaves the same.
        binding.saveButton.setOnClickListener {
            viewModel.processAction(SubscriptionManagementAction.Save)
        }

        binding.cancelSubscriptionButton.isVisible = state.isCancelSubscriptionVisible
        binding.cancelSubscriptionButton.setOnClickListener {
            showCancelSubscriptionDialog()
        }

        // The new list is diffed against the current one with the callback above before the rows
        // change.
        adapter.submitList(state.itemsList)

        if (state.isLoading) progressDialog.show(requireContext()) else progressDialog.cancel()

    }

    private fun showCancelSubscriptionDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.Mezzo_MaterialAlertDialog)
            .setTitle(R.string.cancel_subscription)
            .setMessage(R.string.cancel_subscription_dialog_message)
            .setPositiveButton(R.string.cancel_subscription_open_play) { _, _ ->
                openSubscriptionManagement()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .show()
    }

    private fun openSubscriptionManagement() {
        // Links to the Play Store subscriptions page for the premium SKU, using this app's package
        // name from the context.
        val purchaseUrl = "https://play.google.com/store/account/subscriptions?sku=mezzo_premium_30_days&package=${requireContext().packageName}"

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(purchaseUrl))
        // A failed launch is shown to the user as a snackbar instead of crashing.
        if (!tryStartActivity(intent)) {
            binding.root.showLongSnackbar(getString(R.string.cancel_subscription_error))
        }
    }

    // Returns false when no app can handle the intent or launching it is not permitted.
    private fun tryStartActivity(intent: Intent): Boolean =
        try {
            startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        } catch (_: SecurityException) {
            false
        }

}
