/*
 * Shows the wizard's congratulations screen. The view model's state flow supplies the title, image
 * and message, and the finish button sends a Finish action back to the view model. One-off effects
 * either show a snackbar or close the hosting activity. Both flows are collected in separate
 * coroutines started in onViewCreated through launchWhenStartedRepeated, after the binding's views
 * exist.
 */
package com.fenletor.mezzo.wizard.ui

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.mezzo.sharedAndroidUI.lifecycle.launchWhenStartedRepeated
import com.fenletor.mezzo.sharedAndroidUI.snackbar.showLongSnackbar
import com.fenletor.mezzo.sharedAndroidUI.view.enableEdgeToEdgeSupport
import com.fenletor.mezzo.wizard.R
import com.fenletor.mezzo.wizard.databinding.FragmentUserCongratulationsLayoutBinding
import com.fenletor.mezzo.wizard.viewModels.UserCongratulationsAction
import com.fenletor.mezzo.wizard.viewModels.UserCongratulationsEffect
import com.fenletor.mezzo.wizard.viewModels.UserCongratulationsState
import com.fenletor.mezzo.wizard.viewModels.UserCongratulationsViewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class UserCongratulationsFragment : BaseWizardFragment(R.layout.fragment_user_congratulations_layout),
    AndroidScopeComponent {
    /**
     * The Koin fragment scope satisfies AndroidScopeComponent, so scoped dependencies live only as
     * long as this fragment.
     */
    override val scope by fragmentScope()
    override val actionBarData = ActionBarData(R.string.new_wizard_title_congratulations)
    private val binding: FragmentUserCongratulationsLayoutBinding by viewBinding()
    private val viewModel: UserCongratulationsViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The extra margins are added on top of the edge-to-edge handling, with equal extra-large
        // spacing on the left and right and a smaller bottom margin.
        binding.finishButton.enableEdgeToEdgeSupport(
            additionalLeftMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalRightMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_extra_large),
            additionalBottomMargin = resources.getDimensionPixelSize(R.dimen.wizard_margin_big),

        )
        binding.finishButton.setOnClickListener {
            viewModel.processAction(UserCongratulationsAction.Finish)
        }
        launchWhenStartedRepeated {
            viewModel.screenState.collect { processState(it) }
        }
        launchWhenStartedRepeated {
            viewModel.sideEffect.collect { processEffect(it) }
        }
    }

    fun processEffect(effect: UserCongratulationsEffect) {
        when (effect) {
            is UserCongratulationsEffect.ShowMessage -> binding.root.showLongSnackbar(effect.message.asString(requireContext()))
            // Finishing the activity closes the whole wizard, not just this fragment.
            UserCongratulationsEffect.FinishWizard -> requireActivity().finish()
        }
    }

    /**
     * Text values are resolved with requireContext, so this must run only while the fragment is
     * attached.
     */
    fun processState(state: UserCongratulationsState) {
        with(binding) {
            welcomeText.text = state.title.asString(requireContext())
            image.setImageResource(state.imageResId)
            messageText.text = state.message.asString(requireContext())
        }
    }
}
