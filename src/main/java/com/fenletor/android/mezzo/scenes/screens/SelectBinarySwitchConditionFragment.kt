/*
 * Lets the user pick one of five switch conditions for a single device while building a scene
 * condition, then sends the chosen condition on to the condition creation screen. The operand,
 * device and scene builder all come from the navigation arguments. Each button's listener builds a
 * condition from the operand and device and passes it to navigateToConditionCreation, which pairs
 * it with the builder before navigating. onStart sets the action bar title, the back button, and
 * whether cancel is shown, based on the builder.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectBinarySwitchConditionBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.element.BinarySwitchCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.element.ZWaveChangedCondition
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class SelectBinarySwitchConditionFragment : BaseFragment(R.layout.fragment_select_binary_switch_condition) {

    private val args: SelectBinarySwitchConditionFragmentArgs by navArgs()
    private val binding: FragmentSelectBinarySwitchConditionBinding by viewBinding()

    override fun onStart() {
        // Whether the cancel button shows depends on the scene builder passed in the arguments,
        // not on this screen.
        setActionBarState(
            ActionBarState(
                title = getString(R.string.new_scene_condition_scene_select_device_state),
                isBackShown = true,
                isCancelShown = args.sceneBuilder.isCancelShown
            )
        )
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The two "is" buttons build BinarySwitchCondition values, which test the switch's current
        // state. The "when" and "any changes" buttons build ZWaveChangedCondition values, which
        // react to a change. All five use the same operand and device from the arguments.
        with(binding) {
            binarySwitchIsOnButton.setOnClickListener {
                navigateToConditionCreation(
                    BinarySwitchCondition.On(
                        args.operand,
                        args.device
                    )
                )
            }
            binarySwitchIsOffButton.setOnClickListener {
                navigateToConditionCreation(
                    BinarySwitchCondition.Off(
                        args.operand,
                        args.device
                    )
                )
            }
            binarySwitchWhenOnButton.setOnClickListener {
                navigateToConditionCreation(
                    ZWaveChangedCondition.On(
                        args.operand,
                        args.device
                    )
                )
            }
            binarySwitchWhenOffButton.setOnClickListener {
                navigateToConditionCreation(
                    ZWaveChangedCondition.Off(
                        args.operand,
                        args.device
                    )
                )
            }
            binarySwitchAnyChangesButton.setOnClickListener {
                navigateToConditionCreation(
                    ZWaveChangedCondition.Any(
                        args.operand,
                        args.device
                    )
                )
            }
        }
    }

    /**
     * Wraps the condition with the arguments' scene builder in a DeviceConditionDelegate, so the
     * next screen gets both the chosen condition and the scene being built. It then navigates with
     * the generated toConditionCreation action.
     */
    private fun navigateToConditionCreation(condition: StatefulSceneCondition) {
        val directions =
            SelectBinarySwitchConditionFragmentDirections.toConditionCreation(
                DeviceConditionDelegate(condition, args.sceneBuilder)
            )
        findNavController().navigate(directions)
    }
}
