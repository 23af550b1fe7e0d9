package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity

/**
 * A retriggering timer: it runs out when the observed entity has not been triggered for its
 * duration, and the triggering entity in data.state restarts it.
 */
data class DeviceTimeoutConditionModel(
    override val operand: Operand,
    override val data: DeviceTimeoutConditionData
) : TypeConditionModel, DataCondition {
    override val type = ConditionType.DEVICE_TIMEOUT

    fun getSceneCondition(observed: RealSceneEntity, triggered: RealSceneEntity): SceneCondition =
        DeviceTimeoutSceneCondition(operand, data.timerNumber, observed, triggered, data.state)
}
