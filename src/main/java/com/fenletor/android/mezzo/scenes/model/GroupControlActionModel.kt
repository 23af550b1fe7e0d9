/*
 * Converts group switch actions between stored number/value data and models. fromData picks On for
 * value 1 and Off for value 0 and carries the number into the model's data. Each model then
 * creates a GroupDeviceSwitchSceneAction for the group passed to getSceneAction. Any other value
 * maps to the single shared BrokenActionModel, so there is no Any variant on the action side.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.SceneGroup
import com.fenletor.android.mezzo.scenes.element.GroupDeviceSwitchSceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.NumberValueData

/**
 * Common base for all implementations of commands for group (sceneAction)
 */
sealed class GroupControlActionModel :
    TypeActionModel(ActionType.GROUP_CONTROL),
    RoomGroupControl,
    GroupActionModel {

    /**
     * Narrows the return type to GroupDeviceSwitchSceneAction, and each subclass narrows it
     * further to its own On or Off action.
     */
    abstract override fun getSceneAction(group: SceneGroup): GroupDeviceSwitchSceneAction

    class On(number: Int) : GroupControlActionModel() {
        override val data = NumberValueData(number, ON_VALUE)
        override fun getSceneAction(group: SceneGroup): GroupDeviceSwitchSceneAction.On =
            GroupDeviceSwitchSceneAction.On(group)
    }

    class Off(number: Int) : GroupControlActionModel() {
        override val data = NumberValueData(number, OFF_VALUE)
        override fun getSceneAction(group: SceneGroup): GroupDeviceSwitchSceneAction.Off =
            GroupDeviceSwitchSceneAction.Off(group)
    }

    companion object {
        private const val ON_VALUE = 1
        private const val OFF_VALUE = 0

        /**
         *  Parse [data] as [GroupControlActionModel]
         */
        fun fromData(data: NumberValueData): ActionModel {
            // Destructures the data as (number, value). For example, (4, 1) gives On(4), while (4,
            // 2) gives BrokenActionModel and the number 4 is lost.
            val (number, value) = data
            return when (value) {
                ON_VALUE -> On(number)
                OFF_VALUE -> Off(number)
                else -> BrokenActionModel
            }
        }
    }
}
