/*
 * Models room on/off actions of type ROOM_CONTROL as a sealed pair, On and Off. Each stores its
 * state as the value in NumberValueData beside the room number. fromData restores a variant, and
 * getSceneAction builds the matching RoomDeviceSwitchSceneAction for a room.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneRoom
import com.fenletor.android.mezzo.scenes.element.RoomDeviceSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

sealed class RoomControlActionModel : TypeActionModel(ActionType.ROOM_CONTROL),
    RoomGroupControl, RoomActionModel {

    class On(number: Int) : RoomControlActionModel() {
        override val data = NumberValueData(number, ON_VALUE)

        override fun getSceneAction(room: SceneRoom): RoomDeviceSwitchSceneAction.On =
            RoomDeviceSwitchSceneAction.On(room)
    }

    class Off(number: Int) : RoomControlActionModel() {
        override val data = NumberValueData(number, OFF_VALUE)

        override fun getSceneAction(room: SceneRoom): RoomDeviceSwitchSceneAction.Off =
            RoomDeviceSwitchSceneAction.Off(room)
    }

    /**
     * Narrows the inherited return type, so callers holding a RoomControlActionModel get a
     * RoomDeviceSwitchSceneAction without casting.
     */
    abstract override fun getSceneAction(room: SceneRoom): RoomDeviceSwitchSceneAction

    /**
     * These are private copies separate from the ones in RoomConditionModel, and they have no
     * "any" value.
     */
    companion object {
        private const val ON_VALUE = 1
        private const val OFF_VALUE = 0

        /**
         * Trace: value 0 gives Off(number). Any value other than 0 or 1 gives the
         * BrokenActionModel object, which drops the number.
         */
        fun fromData(data: NumberValueData): ActionModel =
            with(data) {
                when(value) {
                    OFF_VALUE -> Off(number)
                    ON_VALUE -> On(number)
                    else -> BrokenActionModel
                }
            }
    }
}
