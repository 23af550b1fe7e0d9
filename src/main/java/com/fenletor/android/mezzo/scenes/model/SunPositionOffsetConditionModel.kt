/*
 * Condition at an offset from sunrise or sunset. sceneCondition turns the stored sign and
 * magnitude into signed minutes and picks the sunrise or sunset condition by data.type.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.element.condition.data.OffsetSign
import com.fenletor.android.mezzo.scenes.element.condition.data.SunPosition

/**
 * The offset is stored as a sign and a magnitude; the condition keeps it signed.
 */
data class SunPositionOffsetConditionModel(
    override val operand: Operand,
    override val data: SunsetSunriseOffsetConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.SUN_POSITION_OFFSET

    override val sceneCondition: SceneCondition
        get() {
            // data.operand here is the offset sign, not the condition's own operand. Sign MINUS
            // with offset 30 gives -30, and any other sign keeps 30.
            val minutes = if (data.operand == OffsetSign.MINUS) -data.offset else data.offset
            // The comparison operand from data is passed through unchanged to whichever condition
            // is built.
            return when (data.type) {
                SunPosition.SUNRISE -> SunriseOffsetSceneCondition(operand, minutes, data.comparisonOperand)
                SunPosition.SUNSET -> SunsetOffsetSceneCondition(operand, minutes, data.comparisonOperand)
            }
        }
}
