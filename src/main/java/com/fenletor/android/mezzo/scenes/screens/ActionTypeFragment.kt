/*
 * Builds the action-type menu of the scene flow. Each option navigates on to the screen for that
 * kind and passes along the sceneBuilder. Options that depend on hub contents are built as null
 * when the contents are empty.
 */
package com.fenletor.android.mezzo.scenes.screens

import androidx.core.os.bundleOf
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.getActionDevices
import com.fenletor.android.mezzo.scenes.getTimers
import com.fenletor.android.mezzo.scenes.getVirtualSwitchNumbers
import com.fenletor.android.mezzo.scenes.model.ActionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.screens.create.action.CreateActionFragmentDirections
import com.fenletor.android.mezzo.scenes.screens.select.device.delegates.CommonSelectDeviceDelegate
import com.fenletor.android.mezzo.scenes.screens.virtual.switches.SelectVirtualSwitchFragmentArgs

/**
 * The kinds of action: a device, a virtual switch, a notification to users, or a hub timer. Virtual
 * switches and timers are offered only when the hub has some.
 */
class ActionTypeFragment : SceneOptionsFragment(R.string.new_scene_condition_scene_create_a_scene) {

    /**
     * listOfNotNull drops the null entries that takeIf produces for an empty switch or timer list,
     * so the menu shows two, three or four options in a fixed order.
     */
    override fun getOptions() = listOfNotNull(
        option(R.string.scene_action_type_device) {
            // The devices are read here and wrapped with the sceneBuilder in a delegate that the
            // device selection screen receives.
            navigate(CreateActionFragmentDirections.toDeviceSelection(CommonSelectDeviceDelegate(ActionDeviceBundle(getActionDevices()), sceneBuilder)))
        },
        getVirtualSwitchNumbers().takeIf { it.isNotEmpty() }?.let {
            option(R.string.scene_action_type_virtual_switch) {
                // Only the flow and the builder are passed, so the next screen has to find the
                // switch numbers itself.
                navigate(R.id.toVirtualSwitchSelection, SelectVirtualSwitchFragmentArgs(ActionSceneFlow, sceneBuilder).toBundle())
            }
        },
        option(R.string.scene_action_type_notification) {
            // Only the sceneBuilder is passed to the notification type screen.
            navigate(CreateActionFragmentDirections.toWebActionTypeFragment(sceneBuilder))
        },
        getTimers().takeIf { it.isNotEmpty() }?.let { timers ->
            option(R.string.scene_action_type_timer) {
                // Sorts the timers by number and bundles them under the keys timers, sceneFlow and
                // sceneBuilder, the same keys ConditionTypeFragmentDirections.ToTimerList uses for
                // R.id.toTimerList, but with ActionSceneFlow.
                navigate(R.id.toTimerList, bundleOf("timers" to timers.sortedBy { it.number }.toTypedArray(), "sceneFlow" to ActionSceneFlow, "sceneBuilder" to sceneBuilder))
            }
        }
    )
}
