/*
 * Models room conditions of type MEZZO_ROOM as a sealed hierarchy. Each variant (On, Off, Any)
 * stores its state as the value in NumberValueData, next to the room number. fromData reverses
 * that mapping, and getSceneCondition turns a model into a RoomCondition for a resolved SceneRoom,
 * keeping the operand.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.RoomCondition
import com.fenletor.android.mezzo.scenes.element.SceneCondition
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

sealed class RoomConditionModel: RoomGroupModel {
    /**
     * The room is passed in rather than looked up from data.number.
     */
    abstract fun getSceneCondition(device: SceneRoom): SceneCondition

    override val type: ConditionType = ConditionType.MEZZO_ROOM

    /**
     * Stored with value ON_VALUE.
     */
    class On(override val operand: Operand, number: Int) : RoomConditionModel() {
        override val data = NumberValueData(number, ON_VALUE)
        
        override fun getSceneCondition(device: SceneRoom): SceneCondition =
            RoomCondition.On(operand, device)
    }

    /**
     * Stored with value OFF_VALUE.
     */
    class Off(override val operand: Operand, number: Int) : RoomConditionModel() {
        override val data = NumberValueData(number, OFF_VALUE)
        
        override fun getSceneCondition(device: SceneRoom): SceneCondition =
            RoomCondition.Off(operand, device)
    }

    /**
     * Stored with value ANY_VALUE.
     */
    class Any(override val operand: Operand, number: Int) : RoomConditionModel() {
        override val data = NumberValueData(number, ANY_VALUE)
        
        override fun getSceneCondition(device: SceneRoom): SceneCondition =
            RoomCondition.Any(operand, device)
    }

    /**
     * These are the values written into NumberValueData.value by the variants and read back by
     * fromData, so changing one breaks conditions that were already stored.
     */
    companion object {
        private const val OFF_VALUE = 0
        private const val ON_VALUE = 1
        private const val ANY_VALUE = 2

        /**
         * Trace: value 2 gives Any(operand, number). A value outside 0 to 2, such as 5, gives
         * BrokenConditionModel, which keeps the operand but not the number.
         */
        fun fromData(data: NumberValueData, operand: Operand): ConditionModel =
            with(data) {
                when(value) {
                    ON_VALUE -> On(operand, number)
                    OFF_VALUE -> Off(operand, number)
                    ANY_VALUE -> Any(operand, number)
                    else -> BrokenConditionModel(operand)
                }
            }
    }
}
