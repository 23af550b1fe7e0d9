/*
 * Shows the current user's list of requests, driven by a view model that supplies screen state and
 * one-off side effects. Both are collected in the view's lifecycle scope: state updates the list,
 * the loading indicator and the empty-list text, while side effects show a snackbar or open
 * request details. A list click sends an action to the view model only for admin roles, and a
 * navigation side effect from the view model then opens the details screen. Pull-to-refresh sends
 * a refresh action.
 */
package com.fenletor.mezzo.sphereUsers.screens.requestsList

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.UsersFragmentDirections
import com.fenletor.mezzo.sphereUsers.adapter.RequestsListAdapter
import com.fenletor.mezzo.sphereUsers.databinding.FragmentRequestsListBinding
import com.fenletor.mezzo.sphereUsers.domain.model.UserType
import com.fenletor.mezzo.sphereUsers.utils.haveRightsToApproveRequests
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestsListFragment : BaseToolbarFragment(R.layout.fragment_requests_list) {

    override val titleRes: Int = R.string.new_titles_my_users

    override var isBackButtonAvailable: Boolean = false

    override val isHomeButtonAvailable: Boolean = true

    private val viewModel: RequestListViewModel by viewModel()

    private val binding: FragmentRequestsListBinding by viewBinding(FragmentRequestsListBinding::bind)

    /**
     * The signed-in user's role, from the screen state. While it is null, item clicks do nothing
     * and the empty-list text reads as permission denied.
     */
    var currentUserType: UserType? = null

    /**
     * Created once, on first use. The click lambda reads currentUserType when the click happens,
     * so the role from the latest state decides whether the click does anything.
     */
    private val listAdapter: RequestsListAdapter by lazy {
        RequestsListAdapter { request ->
            // Only admins may open request details
            when (currentUserType) {
                UserType.ADMIN, UserType.SUB_ADMIN -> viewModel.dispatchAction(
                    RequestAction.ClickOnListItem(
                        request.modelId
                    )
                )
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToScreenState()
        subscribeToSideEffects()
        // A span count of 1 lays the requests out as a single column.
        binding.rvRequestList.layoutManager = GridLayoutManager(requireContext(), 1)
        binding.rvRequestList.adapter = listAdapter
        binding.refreshLayout.setOnRefreshListener {
            viewModel.dispatchAction(RequestAction.RefreshRequests)
            // The swipe indicator is cleared right away instead of waiting for the refresh to
            // finish. Any loading feedback comes from state.isLoading.
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Example: isLoading true shows the progress bar and hides the list and the empty text.
     * isLoading false with an empty list hides the progress bar and shows the empty text.
     */
    private fun processState(state: RequestsScreenState) {
        currentUserType = state.currentUserType
        binding.tvNoRequests.text = when {
            currentUserType?.haveRightsToApproveRequests() == true -> getString(R.string.my_users_no_requests)
            else -> getString(R.string.my_users_permission_denied)
        }
        binding.loadingProgress.isVisible = state.isLoading
        binding.rvRequestList.isVisible = !state.isLoading
        binding.tvNoRequests.isVisible = state.requestsList.isEmpty() && !state.isLoading
        listAdapter.submitList(state.requestsList)
    }

    /**
     * Because this when is the function's expression body, it must cover every SideEffect case.
     * Adding a new case will not compile until it gets a branch here.
     */
    private fun processSideEffect(effect: SideEffect) = when (effect) {
        is SideEffect.Error -> binding.root.showLongSnackbar(stringOf(effect.message))
        is SideEffect.NavigateToRequestDetails -> findNavController().navigate(
            UsersFragmentDirections.usersFragmentToRequestDetails(
                effect.modelId
            )
        )
    }

    /**
     * Collection stops when the view is destroyed, so the binding is not touched afterward. It
     * starts again when a new view is created.
     */
    private fun subscribeToScreenState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect { state -> processState(state) }
        }
    }

    private fun subscribeToSideEffects() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect { effect -> processSideEffect(effect) }
        }
    }

}
