/*
 * Shows a review of a retriggering-timer scene condition and builds the final scene condition from
 * it. Every value comes from the navigation args: the timer condition, the retriggering device and
 * the scene builder. The triggering-device, state and retriggering-device rows each open a
 * selection screen to change that value, and all three pass the same scene builder along. Next
 * combines the condition, its state and the retriggering device into a DeviceTimeoutSceneCondition
 * and opens condition creation with it.
 */
package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentRetriggeringTimerReviewBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.devices.RealDevice
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.DeviceTimeoutSceneCondition
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityState
import com.fenletor.android.mezzo.scenes.fragment.CustomBackstackFragment
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.getDevices
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.showCancelSceneFlowPopup
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

internal class RetriggeringTimerReviewFragment : BaseFragment(R.layout.fragment_retriggering_timer_review), CustomBackstackFragment {

    private val args: RetriggeringTimerReviewFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentRetriggeringTimerReviewBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()

        val condition = args.condition
        // The condition's entity is the triggering device. It is also what goes into the timeout
        // condition built in the Next handler.
        val trigger = condition.entity
        binding.triggeringDeviceButton.contentTextView.text = trigger.name
        binding.triggeringDeviceButton.setOnClickListener {
            // The bundle keeps the current operand and timer number, so they carry over when a
            // different device is picked. The safe cast with mapNotNull leaves only
            // ZWaveSceneDevice entries in the device list.
            navController.navigate(RetriggeringTimerReviewFragmentDirections
                .toTimerDevicesFragment(TriggeringDevicesBundle(
                    condition.operand,
                    condition.timerNumber),
                    getDevices().mapNotNull { it as? ZWaveSceneDevice }.toTypedArray(),
                    args.sceneBuilder))
        }

        binding.stateButton.apply {
            contentTextView.text = condition.getOption(requireContext())
            setOnClickListener {
                // Every option is built from the current operand, entity and timer number. Picking
                // a state on the next screen therefore changes only the state, not the other parts
                // of the condition.
                navController.navigate(RetriggeringTimerReviewFragmentDirections
                    .toStateSelection(TriggeringTimerCondition.getAll(
                        condition.operand,
                        condition.entity,
                        condition.timerNumber),
                        args.sceneBuilder))
            }
        }

        val device = args.deviceEntity
        binding.retriggeringDeviceButton.contentTextView.text = device.name
        binding.retriggeringDeviceButton.setOnClickListener {
            // The whole current condition goes into the bundle. The candidate list keeps only
            // RealDevice entries, a different filter from the triggering-device list above.
            val bundle = ObservedDevicesBundle(condition)
            navController.navigate(RetriggeringTimerReviewFragmentDirections
                .toRetriggeringDevices(bundle,
                    getDevices().mapNotNull { it as? RealDevice }.toTypedArray(),
                    args.sceneBuilder))
        }

        binding.nextButton.setOnClickListener {
            // The when is used as a value, so it must cover every subtype of the condition type.
            // Adding a new TriggeringTimerCondition subtype stops this from compiling until it is
            // mapped here.
            val state = when (condition) {
                is TriggeringTimerCondition.Any -> TimerEntityState.ANY
                is TriggeringTimerCondition.Off -> TimerEntityState.OFF
                is TriggeringTimerCondition.On -> TimerEntityState.ON
            }
            // Argument order: operand, timer number, retriggering device from the args, triggering
            // entity, then the mapped state.
            val sceneCondition = DeviceTimeoutSceneCondition(
                condition.operand,
                condition.timerNumber,
                device,
                condition.entity,
                state)
            // The delegate carries both the new condition and the builder, so the
            // condition-creation screen gets them as a single argument.
            val delegate = DeviceConditionDelegate(sceneCondition, args.sceneBuilder)
            navController.navigate(RetriggeringTimerReviewFragmentDirections.toConditionCreation(delegate))
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart rather than onViewCreated, so the action bar is set again each time
        // the screen becomes visible, for example after returning from a selection screen. Whether
        // Cancel is shown follows the builder.
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_create_a_scene),
                false,
                args.sceneBuilder.isCancelShown)
        )
    }

    /**
     * Back opens the cancel-flow popup instead of simply popping the back stack.
     */
    override fun onBackPressed() = showCancelSceneFlowPopup()

}
