/*
 * Runs the hub activation screen. It fills a five-item bullet list, turns a button press into an
 * ActivateHub action for the view model, and renders what the view model emits. State toggles the
 * button and progress bar on a waiting flag. One-shot effects show a snackbar, enqueue the
 * background activation service, or navigate to the waiting screen. User input reaches the view
 * model only through processAction, and the fragment changes the UI only in response to
 * screenState and effect emissions.
 */
package com.fenletor.android.mezzo.mvi.view.fragments

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.androidService.HubActivationService
import com.fenletor.android.mezzo.databinding.FragmentHubActivationLayoutBinding
import com.fenletor.android.mezzo.graphics.bulletList.setDefaultBulletList
import com.fenletor.android.mezzo.mvi.mvi.HubActivationAction
import com.fenletor.android.mezzo.mvi.mvi.HubActivationEffect
import com.fenletor.android.mezzo.mvi.mvi.HubActivationState
import com.fenletor.android.mezzo.mvi.viewModel.HubActivationViewModel
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.navigation.safeNavigate
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.BaseToolbarFragment

import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

class HubActivationFragment : BaseToolbarFragment(R.layout.fragment_hub_activation_layout),
    AndroidScopeComponent {

    /**
     * Koin scope bound to this fragment's lifecycle, which AndroidScopeComponent requires; the
     * view model and other scoped dependencies resolve against it.
     */
    override val scope: Scope by fragmentScope()

    private val viewModel by viewModel<HubActivationViewModel>()
    private val binding by viewBinding<FragmentHubActivationLayoutBinding>()

    override val titleRes: Int = R.string.wizard_activation_title
    override val isBackButtonAvailable: Boolean = true
    override val isHomeButtonAvailable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the five bullet strings gets a newline appended before being passed, with the
        // white color resource, to setDefaultBulletList.
        setDefaultBulletList(
            binding.bulletList,
            R.color.white,
            getString(R.string.wizard_activation_first_bullet) + "\n",
            getString(R.string.wizard_activation_second_bullet) + "\n",
            getString(R.string.wizard_activation_third_bullet) + "\n",
            getString(R.string.wizard_activation_fourth_bullet) + "\n",
            getString(R.string.wizard_activation_fifth_bullet) + "\n",
        )

        with(binding) {
            activateButton.setOnClickListener {
                viewModel.processAction(HubActivationAction.ActivateHub)
            }
        }
        // Calling collect suspends until the flow completes, so state and effects each need their
        // own coroutine to be consumed side by side.
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processViewState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.effect.collect { processSideEffect(it) }
        }
    }

    private fun processViewState(state: HubActivationState) {
        // While waiting, the disabled button blocks repeat taps from sending another ActivateHub,
        // and the progress bar is shown only for that period.
        binding.activateButton.isEnabled = !state.isWaiting
        binding.progressBar.visibility = if (state.isWaiting) View.VISIBLE else View.GONE
    }

    private fun processSideEffect(effect: HubActivationEffect) {
        // Exhaustive over the three effect kinds, so adding a HubActivationEffect subtype requires
        // a branch here.
        when (effect) {
            is HubActivationEffect.ShowMessage -> {
                binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            }
            HubActivationEffect.LaunchActivationService -> {
                HubActivationService.enqueueWork(requireContext())
            }
            HubActivationEffect.MoveToWaitForRestart -> {
                // Leaves the activation screen for the waiting screen, which offers no back
                // navigation.
                findNavController().safeNavigate(R.id.to_hubActivationWaitingFragment)
            }
        }
    }

}
