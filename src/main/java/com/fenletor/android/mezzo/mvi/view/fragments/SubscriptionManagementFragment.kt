/*
 * Shows the hubs the user can choose for the subscription as a checklist, with a count, a
 * free-slot line and a progress bar. Rendering follows one path: the view model's screenState goes
 * through processViewState into the views and the adapter. One-off effects go through
 * processSideEffect. Taps, pull-to-refresh and Save are not applied locally; each one is sent to
 * viewModel.processAction, and the screen only changes when a new state arrives.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSubscriptionManagementBinding
import com.fenletor.android.mezzo.databinding.SubscriptionHubItemBinding
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementAction
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementEffect
import com.fenletor.android.mezzo.mvi.mvi.SubscriptionManagementState
import com.fenletor.android.mezzo.mvi.viewModel.SubscriptionManagementViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.utils.dialog.custom.NewMezzoProgressDialog
import com.fenletor.android.mezzo.utils.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class SubscriptionManagementFragment : BaseToolbarFragment(R.layout.fragment_subscription_management),
    AndroidScopeComponent {
    /**
     * Koin scope tied to this fragment, required by AndroidScopeComponent so scoped dependencies
     * live as long as the fragment.
     */
    override val scope: Scope by fragmentScope()

    override val titleRes: Int
        get() = R.string.subscription_title

    override val isBackButtonAvailable: Boolean
        get() = true

    override val isHomeButtonAvailable: Boolean
        get() = true

    private val binding by viewBinding(FragmentSubscriptionManagementBinding::bind)

    private val viewModel: SubscriptionManagementViewModel by viewModel()

    /**
     * A single dialog instance for the fragment; processViewState shows or cancels it on every
     * state, depending on isLoading.
     */
    private var progressDialog = NewMezzoProgressDialog(R.string.replace_please_wait)

    /**
     * Each row shows the hub name, SSID and checkbox from its HubItemState. A tap only sends
     * HubClicked with the row's modelId, so the checkbox flips only after the view model emits a
     * state with isSelected changed.
     */
    private val adapter: BaseListAdapter<SubscriptionManagementState.HubItemState, SubscriptionHubItemBinding> =
        BaseListAdapter(object : DiffUtil.ItemCallback<SubscriptionManagementState.HubItemState>() {
            override fun areItemsTheSame(
                oldItem: SubscriptionManagementState.HubItemState,
                newItem: SubscriptionManagementState.HubItemState
            ): Boolean {
                // Rows are matched by modelId, so a hub that keeps its id across a refresh is
                // re-bound in place instead of being removed and inserted.
                return oldItem.modelId == newItem.modelId
            }

            override fun areContentsTheSame(
                oldItem: SubscriptionManagementState.HubItemState,
                newItem: SubscriptionManagementState.HubItemState
            ): Boolean {
                // Content is compared with equals on the whole item state, so a change to name,
                // SSID or selection re-binds that row.
                return oldItem == newItem
            }

        }, { parent ->
            SubscriptionHubItemBinding.inflate(layoutInflater, parent, false)
        }, { itemBinding, model ->
            with(itemBinding) {
                hubNameText.text = model.name
                hubSsidText.text = model.ssid
                checkBox.isChecked = model.isSelected

                root.setOnClickListener {
                    viewModel.processAction(SubscriptionManagementAction.HubClicked(model.modelId))
                }
            }
        })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            hubRecycler.layoutManager = LinearLayoutManager(requireContext())
            hubRecycler.adapter = adapter
            swipeRefreshLayout.setOnRefreshListener {
                // The swipe spinner is cleared at once because loading is shown by the progress
                // dialog instead.
                swipeRefreshLayout.isRefreshing = false
                viewModel.processAction(SubscriptionManagementAction.Refresh)
            }
        }


        // State and effects are collected in separate launches, because collect suspends for as
        // long as its flow keeps emitting.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { state ->
                processViewState(state)
            }
        }

        launchWhenStartedRepeated {
            viewModel.effect.collect { sideEffect ->
                processSideEffect(sideEffect)
            }
        }
    }

    /**
     * A message effect is resolved against the current context and shown as a long snackbar.
     * NavigateBack pops this fragment off the back stack.
     */
    private fun processSideEffect(effect: SubscriptionManagementEffect) {
        when (effect) {
            is SubscriptionManagementEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }

            SubscriptionManagementEffect.NavigateBack -> {
                findNavController().popBackStack()
            }
        }
    }

    private fun processViewState(state: SubscriptionManagementState) {
        with(binding) {
            devicesSelectedText.text = state.premiumCountText.asString(requireContext())
            freeSlotsText.text = state.freeSlotsText.asString(requireContext())
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. For example, with an old max of 3 and a new state of 7 selected out of
            // 10, setting progress first would leave it stuck at 3.
            selectedDevicesBar.max = state.maxDevicesCount
            selectedDevicesBar.progress = state.selectedItemsCount

            // Save stays disabled while loading even if the state marks it enabled, which blocks a
            // second save during an ongoing one.
            saveButton.isEnabled = state.isSaveButtonEnabled && !state.isLoading
            // The listener is replaced on every state, but it always sends the same Save action.
            saveButton.setOnClickListener {
                viewModel.processAction(SubscriptionManagementAction.Save)
            }
        }

        // The list is diffed with the item callback above, so only changed rows are rebound.
        adapter.submitList(state.itemsList)

        if (state.isLoading) {
            progressDialog.show(requireContext())
        } else {
            progressDialog.cancel()
        }
    }

}
