/*
 * Shows the hardware error list in a RecyclerView and keeps it in step with MezzoErrorsViewModel.
 * Pull-to-refresh sends Action.RefreshErrors, and the view model answers through two streams:
 * screenState, which drives the list, the progress bar and the empty message, and sideEffect,
 * which raises a snackbar. Both streams are collected on the view lifecycle scope, so they start
 * in onViewCreated after the list is set up and stop when the view is destroyed.
 */
package com.fenletor.mezzo.programOptions.screens.mezzoErrors

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.programOptions.R
import com.fenletor.mezzo.programOptions.adapter.MezzoErrorsAdapter
import com.fenletor.mezzo.programOptions.databinding.FragmentHardwareErrorsLayoutBinding
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.strings.stringOf
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class HardwareErrorsFragment :
    BaseToolbarFragment(R.layout.fragment_hardware_errors_layout) {

    private val binding by viewBinding<FragmentHardwareErrorsLayoutBinding>()
    private val errorsAdapter = MezzoErrorsAdapter()

    private val viewModel: MezzoErrorsViewModel by viewModel()

    override val titleRes: Int = R.string.title_hardware_errors
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvErrorList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvErrorList.adapter = errorsAdapter

        binding.refreshLayout.setOnRefreshListener {
            viewModel.dispatchAction(Action.RefreshErrors)
            // The swipe spinner is cleared at once because loading is shown by loadingProgress,
            // driven by isInProgress in the state.
            binding.refreshLayout.isRefreshing = false
        }

        subscribeToScreenState()
        subscribeToSideEffect()
    }

    private fun subscribeToScreenState() {
        // The view lifecycle scope ends collection with the view, so binding is not touched after
        // the view is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.screenState.collect { processState(it) }
        }
    }

    private fun subscribeToSideEffect() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideEffect.collect { processSideEffect(it) }
        }
    }

    private fun processState(state: MezzoErrorsScreenState) {
        binding.loadingProgress.visibility = if (state.isInProgress) View.VISIBLE else View.GONE
        // The empty message appears only when the list is empty and no load is running. For
        // example, errors=[] with isInProgress=true shows only the progress bar.
        binding.tvNoErrors.visibility = if (state.errors.isEmpty() && !state.isInProgress)
            View.VISIBLE else View.GONE
        errorsAdapter.submitList(state.errors)
    }

    private fun processSideEffect(effect: SideEffect) {
        when (effect) {
            is SideEffect.Error -> {
                // The message is a UiText, turned into display text through stringOf.
                binding.root.showLongSnackbar(stringOf(effect.message))
            }
        }
    }
}
