/*
 * Shows the capabilities of one scene device as buttons and sends a tap to the next step of
 * building either a scene action or a scene condition. The navigation arguments are split into the
 * flow, device and builder. The flow decides which click handlers the when block assigns, and the
 * device's capability list decides which buttons are visible. Handlers start as empty lambdas, so
 * a tap on a button that no branch wired up does nothing. The notification sensor, central scene,
 * binary sensor and sub-device buttons are hidden outside ConditionSceneFlow and get listeners
 * only in that flow.
 */
package com.fenletor.android.mezzo.scenes.screens

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentSelectStateTypeBinding
import com.fenletor.android.mezzo.mvp.view.view.timers.TitleDescriptionButton
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.devices.Capability
import com.fenletor.android.mezzo.scenes.element.BasicSensorSceneCondition
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.model.BinarySensorOptionBundle
import com.fenletor.android.mezzo.scenes.model.CentralSceneOptionBundle
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.SceneFlow
import com.fenletor.android.mezzo.scenes.screens.colours.roomgroup.ColorFlow
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

open class SelectCapabilityFragment : BaseFragment(R.layout.fragment_select_state_type) {

    private val args: SelectCapabilityFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentSelectStateTypeBinding.bind(view)

        // Destructuring is positional, so the order of the generated argument class's components
        // decides which value lands in flow, device and builder.
        val (flow, device, builder) = args

        val capabilities = device.capabilities

        val navController = findNavController()

        // Each handler defaults to a no-op. In ActionSceneFlow, onMultilevelSensorClicked stays
        // empty; that button is also hidden in that flow.
        var onMultilevelSensorClicked = { }
        var onMultilevelSwitchClicked = { }
        var onColorSwitchClicked = { }
        var onBinarySwitchClicked = { }
        var onDoorLockSelected = { }

        // ActionSceneFlow is matched by equality, while ConditionSceneFlow is matched by type,
        // which smart-casts flow so flow.operand can be read. Any other flow leaves every handler
        // empty.
        when (flow) {
            ActionSceneFlow -> {
                // In the action flow, the multilevel switch, binary switch and door lock buttons
                // all go to the same state selection screen, each with that device's list of
                // actions. The colour switch goes to the colour switch type screen instead.
                onMultilevelSwitchClicked = {
                    val directions =
                        SelectCapabilityFragmentDirections.toStateSelection(
                            device.multilevelSwitchActions,
                            builder
                        )
                    navController.navigate(directions)
                }
                onBinarySwitchClicked = {
                    val directions =
                        SelectCapabilityFragmentDirections.toStateSelection(
                            device.binarySwitchActions,
                            builder
                        )
                    navController.navigate(directions)
                }
                onColorSwitchClicked = {
                    val directions =
                        SelectCapabilityFragmentDirections.toColorSwitchType(
                            ColorFlow.ZWave.Default(args.device),
                            builder
                        )
                    navController.navigate(directions)
                }
                onDoorLockSelected = {
                    val directions =
                        SelectCapabilityFragmentDirections.toStateSelection(
                            device.doorLockActions,
                            builder
                        )
                    navController.navigate(directions)
                }
            }
            is ConditionSceneFlow -> {
                // If the device has no MultilevelSensor, let is skipped and the tap does nothing.
                // The visibility check further down hides the button in that case anyway.
                onMultilevelSensorClicked = {
                    capabilities.findCapability<Capability.MultilevelSensor>()?.let {
                        navController.navigate(
                            SelectCapabilityFragmentDirections.toSensorTypeAlternative(
                                sensors = it.sensors.toTypedArray(),
                                operand = flow.operand,
                                sceneDevice = device,
                                sceneBuilder = builder
                            )
                        )
                    }
                }

                // In the condition flow, the multilevel and colour switch screens get a
                // ConditionExtendedFlow that carries the operand together with the device.
                onMultilevelSwitchClicked = {
                    val directions =
                        SelectCapabilityFragmentDirections.toMultilevelSwitch(
                            sceneFlow = ConditionExtendedFlow(flow.operand, device),
                            sceneBuilder = builder
                        )
                    navController.navigate(directions)
                }

                onColorSwitchClicked = {
                    navController.navigate(
                        SelectCapabilityFragmentDirections.toColorSwitch(
                            ConditionExtendedFlow(flow.operand, device),
                            builder
                        )
                    )
                }

                onBinarySwitchClicked = {
                    navController.navigate(
                        SelectCapabilityFragmentDirections.toSelectBinarySwitch(
                            device = device,
                            operand = flow.operand,
                            sceneBuilder = builder
                        )
                    )
                }

                // Door lock conditions are built from the operand, unlike the action branch, which
                // uses the device's fixed action list.
                onDoorLockSelected = {

                    val directions = SelectCapabilityFragmentDirections.toStateSelection(
                        device.getDoorLockConditions(flow.operand), builder
                    )
                    navController.navigate(directions)
                }
            }
        }

        binding.multilevelSensorButton.run {
            visibility =
                if (flow is ConditionSceneFlow && capabilities.any { it is Capability.MultilevelSensor })
                    View.VISIBLE
                else View.GONE
            setOnClickListener { onMultilevelSensorClicked() }
        }

        binding.multilevelSwitchButton.run {
            visibility =
                if (capabilities.contains(Capability.MultilevelSwitch))
                    View.VISIBLE
                else View.GONE
            setOnClickListener { onMultilevelSwitchClicked() }
        }

        binding.colorSwitchButton.run {
            visibility =
                if (capabilities.contains(Capability.ColorSwitch))
                    View.VISIBLE
                else View.GONE
            setOnClickListener { onColorSwitchClicked() }
        }

        binding.binarySwitchButton.run {
            // In the condition flow, binary switch shows whenever the device has it. In the action
            // flow it is hidden if the device also has MultilevelSwitch. For example, with
            // capabilities [BinarySwitch, MultilevelSwitch], the action flow shows GONE and the
            // condition flow shows VISIBLE.
            visibility = if (flow is ConditionSceneFlow) {
                if (capabilities.contains(Capability.BinarySwitch)) View.VISIBLE
                else View.GONE
            } else
                if (capabilities.contains(Capability.BinarySwitch)
                    && !capabilities.contains(Capability.MultilevelSwitch)
                ) View.VISIBLE
                else View.GONE
            setOnClickListener { onBinarySwitchClicked() }
        }

        binding.doorLockButton.run {
            visibility =
                if (capabilities.contains(Capability.DoorLock)) View.VISIBLE
                else View.GONE
            setOnClickListener { onDoorLockSelected() }
        }

        // A null result hides the button through setVisibleForConditions and also skips setting
        // the listener below.
        val notificationSensor = capabilities.findCapability<Capability.NotificationSensor>()
        binding.notificationSensorButton.run {
            setVisibleForConditions(flow, notificationSensor)
            // Outside the condition flow, or without the capability, no listener is set; the
            // button is GONE in those cases.
            if (flow is ConditionSceneFlow && notificationSensor != null)
                setOnClickListener {
                    navController.navigate(
                        SelectCapabilityFragmentDirections.toSelectNotificationTypeFragment(
                            notifications = notificationSensor.notifications.toTypedArray(),
                            operand = flow.operand,
                            sceneDevice = device,
                            sceneBuilder = builder
                        )
                    )
                }
        }

        val centralSceneSupport = capabilities.findCapability<Capability.CentralScene>()
        binding.centralSceneButton.run {
            setVisibleForConditions(flow, centralSceneSupport)
            if (flow is ConditionSceneFlow && centralSceneSupport != null) {
                // The directions are built once, when the view is created, using the button list
                // as it was at that moment. The other buttons build theirs at tap time.
                val directions =
                    SelectCapabilityFragmentDirections.toOptionSelection(
                        optionBundle = CentralSceneOptionBundle(centralSceneSupport.buttons),
                        operand = flow.operand,
                        sceneDevice = device,
                        sceneBuilder = builder
                    )
                setOnClickListener { navController.navigate(directions) }
            }
        }

        val binarySensorSupport = capabilities.findCapability<Capability.BinarySensor>()
        binding.binarySensorButton.run {
            setVisibleForConditions(flow, binarySensorSupport)
            // This return leaves only the run block, so setup continues with the sub-devices
            // button.
            if (flow !is ConditionSceneFlow) return@run
            val operand = flow.operand
            binarySensorSupport?.let {
                // With no sensor list, the option selection step is skipped and the user goes
                // straight to condition creation with the basic sensor delegate. Otherwise a
                // BinarySensorOptionBundle is offered first. The operand is passed by position,
                // between the named arguments.
                val directions = if (it.sensors == null) {
                    val deviceDelegate = BasicSensorSceneCondition.getDeviceDelegate(
                        operand, device, builder
                    )
                    SelectCapabilityFragmentDirections.toConditionCreation(
                        deviceDelegate
                    )
                } else {
                    SelectCapabilityFragmentDirections.toOptionSelection(
                        optionBundle = BinarySensorOptionBundle(it.sensors),
                        operand,
                        sceneDevice = device,
                        sceneBuilder = builder
                    )
                }
                setOnClickListener { navController.navigate(directions) }
            }
        }

        binding.subDevicesButton.run {
            val devices = device.subDevices
            visibility =
                if (devices.any { it.isBinarySwitch && flow is ConditionSceneFlow })
                    View.VISIBLE
                else View.GONE

            // In the action flow the button stays hidden and gets no listener.
            if (flow !is ConditionSceneFlow) return@run

            setOnClickListener {
                navController.navigate(
                    SelectCapabilityFragmentDirections.toSelectSubDeviceFragment(
                        builder, flow.operand, device
                    )
                )
            }

        }
    }

    /**
     * A button is visible only when both hold: the flow is ConditionSceneFlow and the capability
     * is non-null. For example, ActionSceneFlow with a NotificationSensor gives GONE.
     */
    private fun TitleDescriptionButton.setVisibleForConditions(
        flow: SceneFlow,
        capability: Capability?
    ) {
        visibility = if (flow !is ConditionSceneFlow || capability == null)
            View.GONE
        else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        setActionBarState(
            ActionBarState(
                title = getString(R.string.scene_select_state_type),
                isBackShown = true,
                isCancelShown = args.sceneBuilder.isCancelShown
            )
        )
    }

    /**
     * C is reified, so filterIsInstance can check the type at runtime. The first match is
     * returned; later duplicates are ignored, and an empty list or no match gives null.
     */
    private inline fun <reified C : Capability> List<Capability>.findCapability(): C? =
        this.filterIsInstance<C>().firstOrNull()
}
