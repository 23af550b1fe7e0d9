/*
 * Turns a group condition's stored number/value pair into one of three sealed models, On, Off or
 * Any. Each model in turn builds the matching GroupCondition for a SceneGroup it is given. The
 * value chooses the model and the number is passed through unchanged, so for the three known
 * values, reading data after fromData gives back the same pair.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.GroupCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

/**
 * Common base for all implementations of group conditions (sceneCondition)
 */
sealed class GroupConditionModel : RoomGroupModel {
    override val type = ConditionType.MEZZO_GROUP

    /**
     * The group is passed in on each call and is never stored in the model, so one model instance
     * can produce a condition for any group.
     */
    abstract fun getSceneCondition(device: SceneGroup): SceneCondition

    class On(
        override val operand: Operand,
        number: Int
    ) : GroupConditionModel() {
        override val data = NumberValueData(number, ON_VALUE)

        override fun getSceneCondition(device: SceneGroup): SceneCondition =
            GroupCondition.On(operand, device)
    }

    class Off(
        override val operand: Operand,
        number: Int
    ) : GroupConditionModel() {
        override val data = NumberValueData(number, OFF_VALUE)

        override fun getSceneCondition(device: SceneGroup): SceneCondition =
            GroupCondition.Off(operand, device)
    }

    class Any(
        override val operand: Operand,
        number: Int
    ) : GroupConditionModel() {
        override val data = NumberValueData(number, ANY_VALUE)

        override fun getSceneCondition(device: SceneGroup): SceneCondition =
            GroupCondition.Any(operand, device)
    }

    companion object {
        private const val ON_VALUE = 1
        private const val OFF_VALUE = 0
        private const val ANY_VALUE = 2

        /**
         *  Parse [data] as [GroupConditionModel] and integrate [operand]
         */
        fun fromData(data: NumberValueData, operand: Operand): ConditionModel =
            when (data.value) {
                // For example, value 2 with number 7 gives Any(operand, 7). Any value other than
                // 1, 0 or 2 gives BrokenConditionModel, which keeps only the operand and drops the
                // number.
                ON_VALUE -> On(operand, data.number)
                OFF_VALUE -> Off(operand, data.number)
                ANY_VALUE -> Any(operand, data.number)
                else -> BrokenConditionModel(operand)
            }
    }
}
