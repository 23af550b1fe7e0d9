/*
 * Shows a single-column list of users and turns user input into UserAction values sent to the view
 * model. Item taps carry the user's modelId and isCurrent flag, and pull-to-refresh sends Refresh.
 * Screen state (loading flag and user list) is collected for as long as the view exists and drives
 * the progress indicator, list visibility and adapter contents. One-off side effects are collected
 * only while the view is started and either show an error snackbar or navigate to the edit-user
 * screen.
 */
package com.fenletor.mezzo.sphereUsers.screens.usersList

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import com.fenletor.mezzo.sphereUsers.R
import com.fenletor.mezzo.sphereUsers.UsersFragmentDirections
import com.fenletor.mezzo.sphereUsers.adapter.UsersListAdapter
import com.fenletor.mezzo.sphereUsers.databinding.FragmentUsersListBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class UsersListFragment : BaseToolbarFragment(R.layout.fragment_users_list) {

    private val binding: FragmentUsersListBinding by viewBinding(FragmentUsersListBinding::bind)

    private val usersViewModel: UsersListViewModel by viewModel()

    /**
     * The lambda reads usersViewModel only when an item is tapped, so the adapter can be created
     * with the fragment before the view model is resolved.
     */
    private val listAdapter = UsersListAdapter { user ->
        usersViewModel.dispatchAction(
            UserAction.ClickOnListItem(
                modelId = user.modelId,
                isCurrent = user.isCurrent
            )
        )
    }

    override val titleRes: Int = R.string.new_titles_my_users

    override val isBackButtonAvailable: Boolean = false

    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A span count of 1 lays the grid out as a single column.
        binding.rvUserList.layoutManager = GridLayoutManager(requireContext(), 1)
        binding.rvUserList.adapter = listAdapter

        binding.refreshLayout.setOnRefreshListener {
            usersViewModel.dispatchAction(UserAction.Refresh)
            // The swipe spinner is hidden at once; progress during the reload is shown by
            // loadingProgress through processState instead.
            binding.refreshLayout.isRefreshing = false
        }

        subscribeToState()
        subscribeToSideEffects()
    }

    private fun subscribeToState() {
        // Collection runs in the view lifecycle scope, so it ends when the view is destroyed but,
        // unlike side effects, keeps running while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            usersViewModel.screenState.collect(::processState)
        }
    }

    private fun subscribeToSideEffects() {
        // Side effects are collected only while started, so snackbars and navigation are not
        // triggered while the view is stopped.
        viewLifecycleOwner.launchWhenStartedRepeated {
            usersViewModel.sideEffect.collect(::processSideEffect)
        }
    }

    private fun processState(screenState: UsersScreenState) {
        with(binding) {
            loadingProgress.isVisible = screenState.isLoading
            // The list is hidden while loading so the progress indicator takes its place, but the
            // list is still submitted so it is ready once loading ends.
            rvUserList.isGone = screenState.isLoading
            listAdapter.submitList(screenState.userList)
        }
    }

    private fun processSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            is SideEffect.Error -> binding.root.showLongSnackbar(stringOf(sideEffect.message))
            is SideEffect.NavigateToEditUser -> findNavController().navigate(
                UsersFragmentDirections.actionUsersFragmentToEditUserFragment(
                    modelId = sideEffect.modelId,
                    isCurrent = sideEffect.isCurrent
                )
            )
        }
    }
}
