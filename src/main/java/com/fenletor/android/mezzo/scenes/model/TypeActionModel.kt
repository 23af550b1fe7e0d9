/*
 * Root of the typed action models. Each subclass fixes its ActionType through the constructor and
 * exposes its data. Because the class is sealed, every subclass lives in this package and module.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.SceneAction
import com.fenletor.android.mezzo.scenes.element.action.ActionType
import com.fenletor.android.mezzo.scenes.element.data.ActionData

/**
 * The type is set once at construction, for example START_TIMER by StartTimerAction.
 */
sealed class TypeActionModel(val type: ActionType) : ActionModel {
    /**
     * Each subclass narrows this to its own data class, such as NumberData.
     */
    abstract val data: ActionData

    /**
     * An action on a Z-Wave device, resolved by its number.
     */
    interface ZWaveDevice {
        /**
         * The number used to find the device the action acts on.
         */
        val number: Int

        /**
         * Called once the device is found, so the action can be built from the live device rather
         * than from stored data alone.
         */
        fun getSceneAction(device: ZWaveSceneDevice): SceneAction
    }
}
