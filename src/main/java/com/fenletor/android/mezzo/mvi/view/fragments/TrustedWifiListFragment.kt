/*
 * Shows the user's trusted Wi-Fi networks and lets them add or remove entries, with every change
 * sent as an action to TrustedWifiListViewModel. The fab opens WizardWifiListActivity for a
 * result, and a returned SSID becomes an AddTrustedWifi action. Each row's delete button sends
 * RemoveTrustedWifi with that row's name. In onViewCreated the fragment collects the state and
 * effect flows; each state sets the empty text, the fab, the list and the progress indicator, and
 * each effect shows a long snackbar.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.TrustedWifiListFragmentLayoutBinding
import com.fenletor.android.mezzo.databinding.TrustedWifiListItemLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListAction
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListEffect
import com.fenletor.android.mezzo.mvi.mvi.TrustedWifiListState
import com.fenletor.android.mezzo.mvi.mvi.WifiUiModel
import com.fenletor.android.mezzo.mvi.viewModel.TrustedWifiListViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.android.mezzo.mvp.view.fragment.base.BaseActionBarFragment
import com.fenletor.android.mezzo.mvp.view.fragment.wizard.WizardWifiListActivity
import com.fenletor.android.mezzo.utils.newAppPermissions.activityForResultLauncher
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class TrustedWifiListFragment :
    BaseActionBarFragment(R.layout.trusted_wifi_list_fragment_layout),
    AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle, which AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()
    private val binding: TrustedWifiListFragmentLayoutBinding by viewBinding(TrustedWifiListFragmentLayoutBinding::bind)

    private val viewModel: TrustedWifiListViewModel by viewModel()

    /**
     * Both callbacks use full equality, so a model whose fields change counts as a different item
     * and DiffUtil animates it as a removal plus an insertion rather than an in-place update.
     */
    private val adapter = BaseListAdapter(
        diffUtil = object : DiffUtil.ItemCallback<WifiUiModel>() {
            override fun areItemsTheSame(oldItem: WifiUiModel, newItem: WifiUiModel): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: WifiUiModel, newItem: WifiUiModel): Boolean {
                return oldItem == newItem
            }
        },
        bindingProvider = { parent ->
            TrustedWifiListItemLayoutBinding.inflate(layoutInflater, parent, false)
        },
        binder = { binding, model: WifiUiModel -> with(binding) {
            ssid.text = model.name

            deleteButton.visibility =
                if (model.isDeleteButtonVisible) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled row always captures the name
            // of the model it currently shows.
            deleteButton.setOnClickListener {
                viewModel.processAction(action = TrustedWifiListAction.RemoveTrustedWifi(ssid = model.name))
            }
        } },
    )

    override fun onCloseScope() {
        super.onCloseScope()
    }
    /**
     * Only a RESULT_OK result with data is used; if the "KEY_HOME_WIFI_SSID" extra is absent, the
     * lambda returns and no action is sent.
     */
    private val newWifiLauncher by
        activityForResultLauncher { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                val ssid = result.data?.getStringExtra("KEY_HOME_WIFI_SSID") ?: return@activityForResultLauncher

                viewModel.processAction(TrustedWifiListAction.AddTrustedWifi(ssid = ssid))
            }
        }
    // --- Override methods

    override val title get() = getString(R.string.my_network_trusted_wifi)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.wifisRecycler.layoutManager = LinearLayoutManager(activity)
        binding.wifisRecycler.adapter = adapter

        binding.fab.setOnClickListener {
            val intent = Intent(
                /* packageContext = */
                requireContext(),
                /* cls = */
                WizardWifiListActivity::class.java,
            ).apply {
                // Both wizard flags are passed as false for this screen.
                putExtra("is_password_required", false)
                putExtra("IS_FILTER_5GHZ_KEY", false)
                // Limits the explicit intent to this app's own package.
                setPackage(requireContext().packageName)
            }

            newWifiLauncher.launch(intent)
        }

        launchWhenStartedRepeated {
            viewModel.screenState.collect(::processViewState)
        }

        // State and effects are collected in separate blocks, so a collector waiting on one flow
        // does not hold up the other.
        launchWhenStartedRepeated {
            viewModel.effect.collect(::processSideEffect)
        }
    }

    override val isBackButtonAvailable = true
    override val isHomeButtonAvailable = true

    // --- View State processing

    private fun processViewState(state: TrustedWifiListState) {
        // Shows the empty text only for an empty list, e.g. zero networks gives VISIBLE while the
        // recycler receives an empty list.
        binding.emptyText.visibility = if (state.wifiList.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // When isEnabled is false the fab is hidden, so no new network can be added; per-row
        // deletion is controlled separately by each model's isDeleteButtonVisible.
        binding.fab.visibility = when (state.isEnabled) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        // The adapter diffs this list against the previous one using the callbacks above.
        adapter.submitList(state.wifiList)
        showActivityProgress(isProgress = state.isLoading)
    }

    // --- Side Effect processing

    private fun processSideEffect(effect: TrustedWifiListEffect) {
        when (effect) {
            is TrustedWifiListEffect.ShowMessage -> {
                // The message is resolved to text with the current context before the snackbar is
                // shown.
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
        }
    }
}
