/*
 * Sends the picked device, room or group to the retriggering timer review as a new Any condition
 * for the given operand and period. A device that is not a RealSceneEntity gives null.
 */
package com.fenletor.android.mezzo.scenes.screens.select.device.delegates

import androidx.navigation.NavDirections
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.devices.SceneRoomGroup
import com.fenletor.android.mezzo.scenes.element.TriggeringTimerCondition
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.DeviceBundle
import com.fenletor.android.mezzo.scenes.model.SceneBuilder
import com.fenletor.android.mezzo.scenes.screens.create.condition.ConditionFragmentDirections
import kotlinx.parcelize.Parcelize

/**
 * Picking the device that restarts retriggering timer period: it is also observed until another
 * device is chosen on the review.
 */
@Parcelize
data class SelectTriggeringDeviceDelegate(
    val operand: Operand,
    val period: Int,
    override val deviceBundle: DeviceBundle,
    override val sceneBuilder: SceneBuilder
) : SelectDeviceDelegate {

    override fun getDeviceDirections(device: SceneDevice): NavDirections? =
        (device as? RealSceneEntity)?.let(::toReview)

    override fun getRoomGroupDirections(roomGroup: SceneRoomGroup): NavDirections = toReview(roomGroup)

    /**
     * The entity is passed twice, as the condition's triggering entity and as deviceEntity, so the
     * review starts with the same device in both roles. The condition built here is always Any.
     */
    private fun toReview(entity: RealSceneEntity): NavDirections =
        ConditionFragmentDirections.toRetriggeringTimerReview(TriggeringTimerCondition.Any(operand, entity, period), entity, sceneBuilder)
}
