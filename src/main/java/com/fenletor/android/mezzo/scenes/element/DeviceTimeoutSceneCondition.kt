/*
 * Models the event of a retriggering timer running out and converts it into the hub model, an
 * intermediate TriggeringTimerCondition and display texts. Both observingDevice and entity are
 * reduced by the private toTimerEntity extension to a TimerEntity of type and number before they
 * enter DeviceTimeoutConditionData. The prefix is WHEN because this is an event, and changing the
 * operand copies every other field unchanged.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityState
import com.fenletor.android.mezzo.scenes.element.condition.data.TimerEntityType
import com.fenletor.android.mezzo.scenes.element.data.DeviceTimeoutConditionData
import com.fenletor.android.mezzo.scenes.element.data.TimerEntity
import com.fenletor.android.mezzo.scenes.model.DeviceTimeoutConditionModel
import kotlinx.parcelize.Parcelize

/**
 * A retriggering timer runs out: observingDevice has not been triggered for the timer's time;
 * entity in state restarts it.
 */
@Parcelize
data class DeviceTimeoutSceneCondition(
    override val operand: Operand,
    val timerNumber: Int,
    val observingDevice: RealSceneEntity,
    val entity: RealSceneEntity,
    val state: TimerEntityState
) : ClickableStatefulSceneCondition {
    override val prefix get() = ConditionPrefix.WHEN

    override val model
        get() = DeviceTimeoutConditionModel(
            operand,
            DeviceTimeoutConditionData(timerNumber, observingDevice.toTimerEntity(), entity.toTimerEntity(), state)
        )

    /**
     * Picks the TriggeringTimerCondition subtype from state and passes on only entity and
     * timerNumber, not observingDevice. The when has no else branch, so a new TimerEntityState
     * value would stop this from compiling.
     */
    fun toIntermediateModel(): TriggeringTimerCondition = when (state) {
        TimerEntityState.ON -> TriggeringTimerCondition.On(operand, entity, timerNumber)
        TimerEntityState.OFF -> TriggeringTimerCondition.Off(operand, entity, timerNumber)
        TimerEntityState.ANY -> TriggeringTimerCondition.Any(operand, entity, timerNumber)
    }

    /**
     * Uses the same fixed text as TimerExpiredSceneCondition's preview; the timer number and both
     * names appear only in the description.
     */
    override fun getPreview(context: Context): String = context.getString(R.string.new_scene_condition_timer_expired_preview)

    override fun getDescription(context: Context): String = context.getString(
        R.string.new_scene_condition_scene_device_timeout_description,
        timerNumber,
        observingDevice.name,
        entity.name
    )

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

    /**
     * Maps wireless devices, rooms and groups to their own types, and any other RealSceneEntity
     * falls through to ZWAVE. The first matching branch wins, which matters only for an entity of
     * more than one of these types.
     */
    private fun RealSceneEntity.toTimerEntity() = TimerEntity(
        when (this) {
            is WirelessSceneDevice -> TimerEntityType.WIRELESS
            is SceneRoom -> TimerEntityType.ROOM
            is SceneGroup -> TimerEntityType.GROUP
            else -> TimerEntityType.ZWAVE
        },
        number
    )
}
