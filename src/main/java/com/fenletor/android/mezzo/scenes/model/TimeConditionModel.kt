/*
 * Turns stored time and date condition data into the scene conditions that the scene elements
 * evaluate. Each model pairs an operand with a data object. Its ConditionType is either fixed or,
 * for a time of day, picked from the time operand. Its sceneCondition getter builds a new
 * condition from the data fields on every read. None of these models refers to a device, so all of
 * them are TypeImmutableDevice.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoDayTime
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoSceneDate
import com.fenletor.android.mezzo.scenes.element.condition.time.TimeOperand

/**
 * At, after or before a time of day.
 */
data class TimeConditionModel(
    override val operand: Operand,
    val timeOperand: TimeOperand,
    override val data: TimeConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    /**
     * Maps each TimeOperand one-to-one to the ConditionType of the same name. The when is used as
     * a value, so it must cover every TimeOperand, and a new value there stops compilation here
     * until it is mapped.
     */
    override val type = when (timeOperand) {
        TimeOperand.AT_THIS_TIME -> ConditionType.AT_THIS_TIME
        TimeOperand.AFTER_THIS_TIME -> ConditionType.AFTER_THIS_TIME
        TimeOperand.BEFORE_THIS_TIME -> ConditionType.BEFORE_THIS_TIME
    }

    /**
     * Only hour and minute are read from data. For example, hour 7 and minute 30 become
     * MezzoDayTime(7, 30).
     */
    override val sceneCondition: SceneCondition
        get() = TimeSceneCondition(operand, timeOperand, MezzoDayTime(data.hour, data.minute))
}

/**
 * A time-of-day span, from data.from to data.to.
 */
data class BetweenTimesConditionModel(
    override val operand: Operand,
    override val data: BetweenTimesConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.BETWEEN_THESE_TIMES

    /**
     * Builds from and to in that order, with no check here that from comes before to, so a span
     * that crosses midnight is passed on as stored.
     */
    override val sceneCondition: SceneCondition
        get() = BetweenTimesSceneCondition(
            operand,
            MezzoDayTime(data.from.hour, data.from.minute),
            MezzoDayTime(data.to.hour, data.to.minute)
        )
}

/**
 * A single calendar date.
 */
data class DateConditionModel(
    override val operand: Operand,
    override val data: DateConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.DATE

    /**
     * Passes the date fields to MezzoSceneDate in year, month, day order.
     */
    override val sceneCondition: SceneCondition
        get() = DateSceneCondition(operand, MezzoSceneDate(data.year, data.month, data.day))
}

/**
 * A date span, from data.from to data.to.
 */
data class BetweenDatesConditionModel(
    override val operand: Operand,
    override val data: BetweenDatesConditionData
) : TypeConditionModel.TypeImmutableDevice, DataCondition {
    override val type = ConditionType.BETWEEN_DATES

    /**
     * Each end is built separately from its own year, month and day, and no check on their order
     * is made here.
     */
    override val sceneCondition: SceneCondition
        get() = BetweenDatesSceneCondition(
            operand,
            MezzoSceneDate(data.from.year, data.from.month, data.from.day),
            MezzoSceneDate(data.to.year, data.to.month, data.to.day)
        )
}
