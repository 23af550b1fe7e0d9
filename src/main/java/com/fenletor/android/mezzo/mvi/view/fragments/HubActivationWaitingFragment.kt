/*
 * Shows a countdown-style waiting screen while the hub restarts after activation. The progress bar
 * tracks the elapsed and maximum seconds from the view model. The toolbar's back, home and menu
 * buttons are switched off, and back presses are disabled, so the user stays here. When the view
 * model emits Finish, navigation pops back to the hub list. State and effect flows are each
 * collected in their own coroutine while the view is started.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentHubActivationWaitingLayoutBinding
import com.fenletor.android.mezzo.mvi.mvi.HubActivationWaitingEffect
import com.fenletor.android.mezzo.mvi.mvi.HubActivationWaitingState
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationWaitingViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.toolBar.ToolbarDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class HubActivationWaitingFragment : BaseToolbarFragment(R.layout.fragment_hub_activation_waiting_layout),
    AndroidScopeComponent {

    override val scope: Scope by fragmentScope()

    private val viewModel by viewModel<HubActivationWaitingViewModel>()
    private val binding by viewBinding<FragmentHubActivationWaitingLayoutBinding>()

    override val titleRes: Int = R.string.wizard_activation_title
    override val isBackButtonAvailable: Boolean = false
    override val isHomeButtonAvailable: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? ToolbarDelegate)?.setMenuButtonVisible(false)
        disableOnBackPressedButton()
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processViewState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { processSideEffect(it) }
        }
    }

    private fun processViewState(state: HubActivationWaitingState) {
        binding.progressBar.apply {
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // for example, maxSec 60 and elapsedSec 15 fills a quarter of the bar.
            setMax(state.maxSec)
            setProgress(state.elapsedSec)
        }

    }

    private fun processSideEffect(effect: HubActivationWaitingEffect) {
        when (effect) {
            HubActivationWaitingEffect.Finish -> {
                // With inclusive false, every destination above hubListFragment is popped,
                // including this screen and the activation screen, leaving the hub list on top; if
                // hubListFragment is not on the back stack, nothing is popped.
                findNavController().popBackStack(R.id.hubListFragment, false)
            }
        }
    }

}
