/*
 * Models a Z-Wave changed condition in one of three states, Off, On or Any, each storing its
 * number and a state code together in a NumberValueData. fromData turns stored data back into a
 * model by that code. Each model builds the matching ZWaveChangedCondition for a given device
 * through getSceneCondition. Because number reads through to numberData, the two cannot disagree.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.ZWaveChangedCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.ConditionData
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

sealed class ZWaveChangedConditionModel : TypeConditionModel.ZWaveDevice, DataCondition,
    NumberedCondition {
    override val type: ConditionType = ConditionType.ZWAVE_CHANGED
    override val number: Int
        get() = numberData.number

    /**
     * Holds both the number and the state code, and each subclass returns this same object as
     * data.
     */
    abstract val numberData: NumberValueData

    class Off(override val operand: Operand, number: Int) : ZWaveChangedConditionModel() {
        override val numberData: NumberValueData = NumberValueData(number, OFF_VALUE)
        override val data: ConditionData
            get() = numberData

        override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition =
            ZWaveChangedCondition.Off(operand, device)
    }

    class On(override val operand: Operand, number: Int) : ZWaveChangedConditionModel() {
        override val numberData: NumberValueData = NumberValueData(number, ON_VALUE)
        override val data: ConditionData
            get() = numberData

        override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition =
            ZWaveChangedCondition.On(operand, device)
    }

    class Any(override val operand: Operand, number: Int) : ZWaveChangedConditionModel() {
        override val numberData: NumberValueData = NumberValueData(number, ANY_VALUE)
        override val data: ConditionData
            get() = numberData

        override fun getSceneCondition(device: ZWaveSceneDevice): SceneCondition =
            ZWaveChangedCondition.Any(operand, device)
    }

    companion object {
        /**
         * The subclasses write these codes and fromData reads them, so changing one changes how
         * stored conditions decode.
         */
        private const val OFF_VALUE = 0
        private const val ON_VALUE = 1
        private const val ANY_VALUE = 2

        /**
         * Maps the state code back to a subclass. For example, value 1 with number 4 gives On with
         * number 4. Any code other than 0, 1 or 2 yields a BrokenConditionModel that keeps only
         * the operand, so unknown data does not throw.
         */
        fun fromData(data: NumberValueData, operand: Operand): ConditionModel {
            return when (data.value) {
                OFF_VALUE -> Off(operand, data.number)
                ON_VALUE -> On(operand, data.number)
                ANY_VALUE -> Any(operand, data.number)
                else -> BrokenConditionModel(operand)
            }
        }
    }
}
