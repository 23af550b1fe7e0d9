/*
 * Models the panic, duress and fire alarm conditions as six fixed variants, an in-alarm and a
 * not-in-alarm one for each kind, and each variant holds only an operand. In
 * NumberValueConditionData the number selects the alarm kind and the value selects alarm or not.
 * Every variant therefore writes a fixed pair, and fromData reads that same pair back. Each
 * variant builds a new MezzoSceneCondition on every read of sceneCondition, and no device is
 * involved.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.MezzoSceneCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberValueConditionData

/**
 * As data classes with only an operand in the constructor, two instances of the same variant are
 * equal when their operands are equal, and the variant's class alone fixes the stored pair.
 */
internal sealed class MezzoPanicDuressFireConditionModel :
    TypeConditionModel.TypeImmutableDevice,
    DataCondition {

    override val type = ConditionType.MEZZO_PANIC_DURESS_FIRE

    data class InPanicAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(PANIC, ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.InPanicAlarm(operand)
    }

    data class NotInPanicAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(PANIC, NOT_ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.NotInPanicAlarm(operand)
    }

    data class InDuressAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(DURESS, ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.InDuressAlarm(operand)
    }

    data class NotInDuressAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(DURESS, NOT_ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.NotInDuressAlarm(operand)
    }

    data class InFireAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(FIRE, ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.InFireAlarm(operand)
    }

    data class NotInFireAlarm(override val operand: Operand) : MezzoPanicDuressFireConditionModel() {
        override val data = NumberValueConditionData(FIRE, NOT_ALARM)

        override val sceneCondition: SceneCondition
            get() = MezzoSceneCondition.NotInFireAlarm(operand)
    }

    companion object {
        private const val PANIC = 1
        private const val DURESS = 2
        private const val FIRE = 3

        /**
         * These are shared by all three kinds, so the value field means alarm or not whichever
         * number was chosen.
         */
        private const val ALARM = 1
        private const val NOT_ALARM = 0

        /**
         * Matches in two levels: the outer branch takes the kind from number and the inner branch
         * takes the state from value. For example, number 2 with value 0 gives NotInDuressAlarm.
         * Number 2 with value 5, or number 4 with any value, gives BrokenConditionModel carrying
         * the operand.
         */
        fun fromData(data: NumberValueConditionData, operand: Operand): ConditionModel =
            when (data.number) {
                PANIC -> when (data.value) {
                    ALARM -> InPanicAlarm(operand)
                    NOT_ALARM -> NotInPanicAlarm(operand)
                    else -> BrokenConditionModel(operand)
                }
                DURESS -> when (data.value) {
                    ALARM -> InDuressAlarm(operand)
                    NOT_ALARM -> NotInDuressAlarm(operand)
                    else -> BrokenConditionModel(operand)
                }
                FIRE -> when (data.value) {
                    ALARM -> InFireAlarm(operand)
                    NOT_ALARM -> NotInFireAlarm(operand)
                    else -> BrokenConditionModel(operand)
                }
                else -> BrokenConditionModel(operand)
            }
    }


}
