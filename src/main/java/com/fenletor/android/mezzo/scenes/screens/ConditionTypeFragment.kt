/*
 * Shows the condition kinds a user can pick while building a scene condition, and wires each
 * button to a destination that carries the operand and scene builder from the navigation
 * arguments. onViewCreated runs one helper per button, and each helper builds its NavDirections
 * and hands them to setupButton. setupButton hides the button unless its type is in
 * args.conditionTypes, and also hides Geofence unless the hub is activated. onStart sets the
 * action bar title and whether back and cancel are shown.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentConditionTypeBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.ConditionViewType
import com.fenletor.android.mezzo.scenes.ConditionViewType.AnotherScene
import com.fenletor.android.mezzo.scenes.ConditionViewType.Device
import com.fenletor.android.mezzo.scenes.ConditionViewType.Geofence
import com.fenletor.android.mezzo.scenes.ConditionViewType.Time
import com.fenletor.android.mezzo.scenes.ConditionViewType.Timers
import com.fenletor.android.mezzo.scenes.ConditionViewType.UserTrigger
import com.fenletor.android.mezzo.scenes.ConditionViewType.VirtualSwitches
import com.fenletor.android.mezzo.scenes.getDevices
import com.fenletor.android.mezzo.scenes.getTimers
import com.fenletor.android.mezzo.scenes.getUsedRetriggeringTimerNumbers
import com.fenletor.android.mezzo.scenes.model.ConditionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.screens.create.condition.UserTriggerConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.CommonSelectDeviceDelegate
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.ui.SceneElementTypeButton
import com.fenletor.android.mezzo.utils.interfaces.HubProvider
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class ConditionTypeFragment : BaseFragment(R.layout.fragment_condition_type), KoinComponent {
    private val args: ConditionTypeFragmentArgs by navArgs()

    private val binding: FragmentConditionTypeBinding by viewBinding(FragmentConditionTypeBinding::bind)

    private val hubProvider: HubProvider by inject()

    /**
     * Every helper builds its directions eagerly, even for buttons that end up hidden, so
     * getDevices and getTimers run on each view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideOrShowUserTriggerButton()
        hideOrShowDeviceButton()
        hideOrShowGeofenceButton()
        hideOrShowAnotherSceneButton()
        hideOrShowTimeButton()
        hideOrShowTimersButton()
        hideOrShowVirtualSwitchesButton()

        binding.infoButton.setOnClickListener {
            findNavController().navigate(ConditionTypeFragmentDirections.toInfo())
        }
    }

    /**
     * User trigger goes straight to condition creation, with a delegate holding the operand and
     * scene builder, instead of to a selection screen.
     */
    private fun hideOrShowUserTriggerButton() = binding.userTriggerButton.setupButton(
        UserTrigger,
        ConditionTypeFragmentDirections.toConditionCreation(
            UserTriggerConditionDelegate(
                args.operand,
                args.sceneBuilder
            )
        )
    )

    /**
     * The list from getDevices is bundled with the operand for the selection screen's delegate.
     */
    private fun hideOrShowDeviceButton() = binding.deviceButton.setupButton(
        Device,
        ConditionTypeFragmentDirections.toDeviceSelection(
            CommonSelectDeviceDelegate(
                ConditionDeviceBundle(
                    getDevices(),
                    args.operand
                ), args.sceneBuilder
            )
        )
    )

    private fun hideOrShowGeofenceButton() = binding.geofenceButton.setupButton(
        Geofence,
        ConditionTypeFragmentDirections.toGeofenceSelection(
            args.sceneBuilder,
            args.operand
        )
    )

    private fun hideOrShowAnotherSceneButton() = binding.anotherSceneButton.setupButton(
        AnotherScene,
        ConditionTypeFragmentDirections.toAnotherSceneSelection(
            args.sceneBuilder,
            args.operand
        )
    )

    private fun hideOrShowTimeButton() = binding.timeSceneButton.setupButton(
        Time,
        ConditionTypeFragmentDirections.toTimeTypeSelection(
            args.operand,
            args.sceneBuilder
        )
    )

    private fun hideOrShowTimersButton() {
        // Timers already used for retriggering are left out, and the rest are sorted by number;
        // for example, timers 3, 1 and 2 with 2 in use give 1 and 3.
        val retriggeringTimersIds = getUsedRetriggeringTimerNumbers()
        val timers = getTimers()
            .filter { !retriggeringTimersIds.contains(it.number) }
            .sortedBy { it.number }
            .toTypedArray()
        val directions = ConditionTypeFragmentDirections.toTimerList(
            timers,
            ConditionSceneFlow(args.operand),
            args.sceneBuilder
        )
        binding.timersSceneButton.setupButton(Timers, directions)
    }

    private fun hideOrShowVirtualSwitchesButton() {
        // Wraps the operand in a ConditionSceneFlow, the same wrapper the timer list receives.
        val conditionSceneFlow = ConditionSceneFlow(args.operand)
        val sceneBuilder = args.sceneBuilder

        binding.virtualSwitchesSceneButton.setupButton(
            VirtualSwitches,
            ConditionTypeFragmentDirections.toVirtualSwitchSelection(
                conditionSceneFlow,
                sceneBuilder
            )
        )
    }

    /**
     * Hidden buttons get no click listener, so a type missing from args.conditionTypes cannot be
     * navigated to from here.
     */
    private fun SceneElementTypeButton.setupButton(
        sceneElementType: ConditionViewType,
        directions: NavDirections
    ) {
        if (args.conditionTypes.contains(sceneElementType)) {
            when (sceneElementType) {
                is Geofence -> {
                    // Geofence is offered only once the hub reports it is activated, and the early
                    // return skips attaching the listener.
                    if (!hubProvider.isHubActivated()) {
                        this.isVisible = false
                        return
                    }
                }
                else -> {}
            }
            // Navigates with the directions built at view creation, so the device and timer lists
            // are those read at that time.
            setOnClickListener {
                findNavController().navigate(directions)
            }
        } else {
            this.isVisible = false
        }
    }

    /**
     * Back shows only when there is a back stack entry and the scene builder allows cancel, while
     * cancel always shows here.
     */
    override fun onStart() {
        super.onStart()
        setActionBarState(
            ActionBarState(
                title = getString(R.string.new_scene_condition_scene_create_a_scene),
                isCancelShown = true,
                isBackShown = parentFragmentManager.backStackEntryCount > 0 && args.sceneBuilder.isCancelShown
            )
        )
    }
}
