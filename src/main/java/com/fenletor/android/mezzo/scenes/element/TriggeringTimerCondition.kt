/*
 * Three variants name the state of the entity that restarts a retriggering timer. Each carries the
 * condition's operand, the chosen entity and the timer number, and supplies only its option label.
 * getAll builds one variant of each kind from the same inputs so that a picker can offer them side
 * by side.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.RealSceneEntity
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import kotlinx.parcelize.Parcelize

/**
 * What restarts a retriggering timer: its entity turning on, off, or either. It becomes a
 * DeviceTimeoutSceneCondition once the observed device is chosen.
 */
sealed class TriggeringTimerCondition : SceneDeviceState {
    abstract val operand: Operand
    abstract val entity: RealSceneEntity
    abstract val timerNumber: Int

    @Parcelize
    data class On(override val operand: Operand, override val entity: RealSceneEntity, override val timerNumber: Int) :
        TriggeringTimerCondition() {
        override fun getOption(context: Context) = context.getString(R.string.new_scene_condition_is_on_state)
    }

    @Parcelize
    data class Off(override val operand: Operand, override val entity: RealSceneEntity, override val timerNumber: Int) :
        TriggeringTimerCondition() {
        override fun getOption(context: Context) = context.getString(R.string.new_scene_condition_is_off_state)
    }

    @Parcelize
    data class Any(override val operand: Operand, override val entity: RealSceneEntity, override val timerNumber: Int) :
        TriggeringTimerCondition() {
        override fun getOption(context: Context) = context.getString(R.string.scene_mezzo_room_group_any_option)
    }

    companion object {
        /**
         * The array is typed as SceneDeviceState so it fits wherever a list of device states is
         * expected. The order is always On, Off, Any, and all three share the same operand, entity
         * and timer number; for example, timer 2 gives three choices that each carry timerNumber
         * 2.
         */
        fun getAll(operand: Operand, entity: RealSceneEntity, timerNumber: Int): Array<SceneDeviceState> =
            arrayOf(On(operand, entity, timerNumber), Off(operand, entity, timerNumber), Any(operand, entity, timerNumber))
    }
}
