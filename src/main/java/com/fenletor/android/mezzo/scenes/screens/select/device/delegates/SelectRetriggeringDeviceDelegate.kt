/*
 * Completes a retriggering timer condition once the observed device, room or group is picked. The
 * entity becomes the observed one in a DeviceTimeoutSceneCondition, which goes to condition
 * creation together with the sceneBuilder. A picked device that is not a RealSceneEntity gives
 * null, so nothing opens.
 */
package com.fenletor.android.mezzo.scenes.screens.select.device.delegates

import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.element.DeviceTimeoutSceneCondition
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityState
import com.fenletor.android.mezzo.scenes.model.DeviceBundle
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.DeviceConditionDelegate
import com.fenletor.android.mezzo.scenes.screens.timers.RetriggeringTimerReviewFragmentDirections
import kotlinx.parcelize.Parcelize

/**
 * Picking the device a retriggering timer observes: it completes the timer condition.
 */
@Parcelize
data class SelectRetriggeringDeviceDelegate(
    val condition: TriggeringTimerCondition,
    override val deviceBundle: DeviceBundle,
    override val sceneBuilder: SceneBuilder
) : SelectDeviceDelegate {

    override fun getDeviceDirections(device: SceneDevice): NavDirections? =
        (device as? RealSceneEntity)?.let(::toCondition)

    override fun getRoomGroupDirections(roomGroup: SceneRoomGroup): NavDirections = toCondition(roomGroup)

    private fun toCondition(observed: RealSceneEntity): NavDirections {
        // Maps the condition's subtype to its timer state: On to ON, Off to OFF and Any to ANY.
        // There is no else branch, so a new subtype won't compile until it is added here.
        val state = when (condition) {
            is TriggeringTimerCondition.On -> TimerEntityState.ON
            is TriggeringTimerCondition.Off -> TimerEntityState.OFF
            is TriggeringTimerCondition.Any -> TimerEntityState.ANY
        }
        // The operand, timer number and entity all come from the condition, so only the observed
        // entity and the state are new.
        val sceneCondition = DeviceTimeoutSceneCondition(condition.operand, condition.timerNumber, observed, condition.entity, state)
        return RetriggeringTimerReviewFragmentDirections.toConditionCreation(DeviceConditionDelegate(sceneCondition, sceneBuilder))
    }
}
