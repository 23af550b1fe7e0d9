/*
 * Decides where the device selection goes next while a new condition or action is built, depending
 * on whether deviceBundle is a condition bundle or an action bundle. For a device,
 * getDeviceDirections picks a capability list, a state list or condition creation, and returns
 * null when the device has nothing to offer. For a room or group, getRoomGroupDirections always
 * returns a destination. Both pass sceneBuilder on, and the private helpers turn a condition list
 * or a single condition into directions.
 */
package com.fenletor.android.mezzo.scenes.screens.select.device.delegates

import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.scenes.devices.ActionDevice
import com.fenletor.android.mezzo.scenes.devices.ConditionDevice
import com.fenletor.android.mezzo.scenes.devices.EnvironmentalSensor
import com.fenletor.android.mezzo.scenes.devices.GlassBreakSensor
import com.fenletor.android.mezzo.scenes.devices.Keyfob
import com.fenletor.android.mezzo.scenes.devices.MotionSensor
import com.fenletor.android.mezzo.scenes.devices.ReedSwitch
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.devices.SmokeAlarmSensor
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.StatefulSceneCondition
import com.fenletor.android.mezzo.scenes.model.ActionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ActionSceneFlow
import com.fenletor.android.mezzo.scenes.model.ConditionDeviceBundle
import com.fenletor.android.mezzo.scenes.model.ConditionSceneFlow
import com.fenletor.android.mezzo.scenes.model.DeviceBundle
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.action.CreateActionFragmentDirections
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.review.SceneReviewFragmentDirections
import kotlinx.parcelize.Parcelize

/**
 * Picking the device of a new condition or action: a Z-Wave device goes to its capabilities, a
 * sensor with one state straight to the condition, the others to their states.
 */
@Parcelize
data class CommonSelectDeviceDelegate(
    override val deviceBundle: DeviceBundle,
    override val sceneBuilder: SceneBuilder
) : SelectDeviceDelegate {

    /**
     * Branches are tried in order and the first match wins. A Z-Wave device therefore never
     * reaches the ConditionDevice or ActionDevice branch, and the named sensors are handled before
     * the general ConditionDevice case.
     */
    override fun getDeviceDirections(device: SceneDevice): NavDirections? = when (val bundle = deviceBundle) {
        is ConditionDeviceBundle -> {
            val operand = bundle.operand
            when (device) {
                is ZWaveSceneDevice -> device.takeIf { it.capabilities.isNotEmpty() }?.let {
                    // Reached only when the Z-Wave device has at least one capability; otherwise
                    // the result is null. The operand travels to the capability list inside
                    // ConditionSceneFlow.
                    CreateActionFragmentDirections.toCapabilitySelection(ConditionSceneFlow(operand), it, sceneBuilder)
                }
                is MotionSensor, is GlassBreakSensor -> toCondition(GlassBreakSensor.getCondition(operand, device as com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice))
                is ReedSwitch -> toStates(ReedSwitch.getConditions(operand, device))
                is EnvironmentalSensor -> toStates(EnvironmentalSensor.getConditions(operand, device))
                is SmokeAlarmSensor -> toStates(SmokeAlarmSensor.getConditions(operand, device))
                is Keyfob -> toStates(Keyfob.getConditions(operand, device))
                is ConditionDevice -> toStates(device.getConditions(operand))
                else -> null
            }
        }
        is ActionDeviceBundle -> when (device) {
            is ZWaveSceneDevice -> device.takeIf { d -> d.capabilities.any { it.isActionCapability } }?.let {
                // Reached only when at least one capability has isActionCapability.
                // ActionSceneFlow carries no operand, unlike the condition flow.
                CreateActionFragmentDirections.toCapabilitySelection(ActionSceneFlow, it, sceneBuilder)
            }
            is ActionDevice -> device.getActions().takeIf { it.isNotEmpty() }?.let {
                // Reached only for a non-empty action list; an ActionDevice without actions gives
                // null.
                CreateActionFragmentDirections.toStateSelection(it.toTypedArray(), sceneBuilder)
            }
            else -> null
        }
    }

    /**
     * Unlike a device, a room or group always leads somewhere: for a condition, the state list
     * opens even when getConditions returns an empty list. The when has no else branch, so it
     * relies on the two bundle types covering every DeviceBundle.
     */
    override fun getRoomGroupDirections(roomGroup: SceneRoomGroup): NavDirections = when (val bundle = deviceBundle) {
        is ConditionDeviceBundle ->
            CreateActionFragmentDirections.toStateSelection(roomGroup.getConditions(bundle.operand).toTypedArray(), sceneBuilder)
        is ActionDeviceBundle -> CreateActionFragmentDirections.toRoomGroupActionTypeSelection(roomGroup, sceneBuilder)
    }

    /**
     * Returns null for an empty list, which tells the caller the device offers no state.
     */
    private fun toStates(conditions: List<SceneCondition>): NavDirections? =
        conditions.takeIf { it.isNotEmpty() }?.let {
            CreateActionFragmentDirections.toStateSelection(it.toTypedArray(), sceneBuilder)
        }

    /**
     * Opens condition creation directly for a single condition, with no state list in between. The
     * cast requires the condition to be a StatefulSceneCondition.
     */
    private fun toCondition(condition: SceneCondition): NavDirections =
        SceneReviewFragmentDirections.toConditionCreation(DeviceConditionDelegate(condition as StatefulSceneCondition, sceneBuilder))
}
