/*
 * Condition on days of the week. Each read of sceneCondition maps the stored day strings to
 * DayOfWeek values, and the result depends on whether all of them map.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.element.condition.data.DayOfWeek

/**
 * Days the hub does not know, or none at all, make the condition broken.
 */
data class DaysOfWeekConditionModel(
    override val operand: Operand,
    override val data: DaysOfWeekConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.DAYS_OF_WEEK

    override val sceneCondition: SceneCondition
        get() {
            val days = data.days.map { DayOfWeek.fromCoreString(it) }
            // One unknown day breaks the whole condition rather than being dropped. For example,
            // two stored days where only one maps give [a day, null], so the result is broken, not
            // a one-day condition.
            return if (days.isEmpty() || days.any { it == null }) BrokenSceneCondition(operand)
            else DaysOfWeekSceneCondition(operand, ArrayList(days.filterNotNull()))
        }
}
