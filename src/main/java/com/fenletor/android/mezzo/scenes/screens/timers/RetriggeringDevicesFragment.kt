/*
 * Shows a device picker for one of two timer flows, chosen by the type of the navigation bundle.
 * For an observed-devices bundle, it lists every device except key fobs and hands each choice to a
 * retriggering delegate built from the existing condition. For a triggering-devices bundle, it
 * lists every device and uses a delegate that carries the bundle's operand and period. The chosen
 * delegate goes into a child SelectDeviceFragment. If no device can be listed, a placeholder text
 * appears instead.
 */
package com.fenletor.android.mezzo.scenes.screens.timers

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.FragmentRetriggeringDevicesBinding
import com.fenletor.android.mezzo.scenes.ActionBarState
import com.fenletor.android.mezzo.scenes.setActionBarState
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.model.ConditionDeviceBundle
import com.fenletor.android.mezzo.scenes.screens.select.device.SelectDeviceFragment
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectDeviceDelegate
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectRetriggeringDeviceDelegate
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.SelectTriggeringDeviceDelegate
import com.fenletor.mezzo.sharedAndroidUI.view.BaseFragment

class RetriggeringDevicesFragment : BaseFragment(R.layout.fragment_retriggering_devices) {

    private val binding: FragmentRetriggeringDevicesBinding by viewBinding()
    private val args: RetriggeringDevicesFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val titleRes: Int
        val deviceDelegate: SelectDeviceDelegate

        // Both branches assign titleRes and deviceDelegate, which lets them be declared as
        // uninitialised vals above.
        when (val bundle = args.bundle) {
            is ObservedDevicesBundle -> {
                val condition = bundle.condition
                titleRes = R.string.new_scene_condition_select_a_retriggering_device_title
                deviceDelegate = SelectRetriggeringDeviceDelegate(
                    condition = condition,
                    deviceBundle = ConditionDeviceBundle(
                        devices = args.devices.toList().filterNot { it is Keyfob },
                        operand = condition.operand
                    ),
                    sceneBuilder = args.sceneBuilder
                )
            }

            is TriggeringDevicesBundle -> {
                titleRes = R.string.scene_retriggering_timer_select_device
                deviceDelegate = SelectTriggeringDeviceDelegate(
                    operand = bundle.operand,
                    period = bundle.period,
                    deviceBundle = ConditionDeviceBundle(
                        devices = args.devices.toList(),
                        operand = bundle.operand
                    ),
                    sceneBuilder = args.sceneBuilder
                )
            }
        }

        binding.apply {
            titleTextView.text = getString(titleRes)
            // Mirrors the key fob filter: for [Keyfob, Keyfob], the observed flow shows the
            // placeholder because its filtered list would be empty, while the triggering flow
            // lists both devices.
            if (args.devices.isEmpty() || (args.bundle is ObservedDevicesBundle && args.devices.all { it is Keyfob })) {
                noDevicesTextView.isVisible = true
                fragmentContainerView.isGone = true
            } else {
                noDevicesTextView.isGone = true
                fragmentContainerView.isVisible = true
                // replace rather than add, so a recreated view holds exactly one device list in
                // the container.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragmentContainerView,
                        SelectDeviceFragment.getInstance(
                            deviceDelegate
                        )
                    )
                    .commit()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The back and cancel flags come from the shared scene builder, so this screen matches the
        // rest of the scene creation flow.
        setActionBarState(
            ActionBarState(
                getString(R.string.new_scene_condition_scene_select_device),
                true,
                args.sceneBuilder.isCancelShown
            )
        )
    }
}
