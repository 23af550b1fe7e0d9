/*
 * Shows the signed-in user's cloud activity as a vertical list, with an empty-state text when
 * there is nothing to show. The view model's state flow drives the list and the empty text, and
 * its effect flow drives one-off snackbar messages. Both flows are collected through
 * launchWhenStartedRepeated once the view exists. The adapter is a fragment field that outlives
 * each view, so it is attached in onViewCreated and detached in onDestroyView.
 */
package com.fenletor.android.mezzo.mvi.view.fragments.hardware

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.UserActivityItemLayoutBinding
import com.fenletor.android.mezzo.databinding.UserCloudActivityFragmentLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserActivityDto
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserCloudActivityEffect
import com.fenletor.android.mezzo.mvi.mvi.hardware.UserCloudActivityUiState
import com.fenletor.android.mezzo.mvi.viewModel.hardware.UserCloudActivityViewModel
import com.fenletor.android.mezzo.mvp.view.adapter.BaseListAdapter
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class UserCloudActivityFragment :
    BaseToolbarFragment(R.layout.user_cloud_activity_fragment_layout),
    AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    override val titleRes: Int = R.string.new_titles_cloud_activity

    override val isBackButtonAvailable = true

    override val isHomeButtonAvailable: Boolean = true

    private val binding: UserCloudActivityFragmentLayoutBinding by viewBinding()
    private val viewModel: UserCloudActivityViewModel by viewModel<UserCloudActivityViewModel>()

    private val adapter =
        BaseListAdapter<UserActivityDto, UserActivityItemLayoutBinding>(
            diffUtil = object : DiffUtil.ItemCallback<UserActivityDto>() {
                // Both callbacks compare whole items by equality, so an entry whose date or status
                // changes counts as a different item and is removed and re-inserted rather than
                // updated in place.
                override fun areItemsTheSame(oldItem: UserActivityDto, newItem: UserActivityDto): Boolean =
                    oldItem == newItem

                override fun areContentsTheSame(oldItem: UserActivityDto, newItem: UserActivityDto): Boolean =
                    oldItem == newItem
            },
            bindingProvider = { parent ->
                UserActivityItemLayoutBinding.inflate(layoutInflater, parent, false)
            },
            binder = { binding, userActivity: UserActivityDto -> with(binding) {
                this.title.text = userActivity.title
                this.icon.setImageResource(userActivity.iconRes)
                this.status.setImageResource(userActivity.statusRes)
                this.date.text = userActivity.date
            } }
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and layout manager are set on every new view, because the recycler is
        // recreated with the view while the adapter is kept.
        binding.userActivityRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.userActivityRecycler.adapter = adapter

        launchWhenStartedRepeated {
            // State and effects use separate coroutines, so waiting on one flow never holds up the
            // other.
            viewModel.state.collect(::processUiState)
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect(::processSideEffect)
        }
    }

    override fun onDestroyView() {
        // Detaching here stops the long-lived adapter from keeping the destroyed recycler
        // reachable.
        binding.userActivityRecycler.adapter = null
        super.onDestroyView()
    }

    private fun processUiState(uiState: UserCloudActivityUiState) {
        adapter.submitList(uiState.devices)
        // For example, a state with no devices clears all rows and shows the no-activities text.
        binding.noActivitiesText.isVisible = uiState.devices.isEmpty()

    }

    private fun processSideEffect(effect: UserCloudActivityEffect) {
        when (effect) {
            is UserCloudActivityEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
        }
    }
}
