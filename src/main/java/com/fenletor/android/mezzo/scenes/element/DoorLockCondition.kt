/*
 * Models a scene condition that fires when a Z-Wave door lock is in the locked or unlocked state.
 * The sealed base fixes the IF prefix, reuses the preview text as the option label, and builds the
 * DeviceConditionModel from the operand, the device number and a DoorLockValue code. Each subclass
 * chooses only which value to pass and which strings to show.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context

import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.ZWaveSceneDevice
import com.fenletor.android.mezzo.scenes.element.action.data.DoorLockValue
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.DeviceConditionData
import com.fenletor.android.mezzo.scenes.model.DeviceConditionModel
import kotlinx.parcelize.Parcelize

sealed class DoorLockCondition : ClickableSceneDeviceCondition, SceneDeviceState {

    abstract override val device: ZWaveSceneDevice

    override val prefix: ConditionPrefix
        get() = ConditionPrefix.IF

    override fun getOption(context: Context) = getPreview(context)

    /**
     * Every model built here passes 2 as the first DeviceConditionData argument, so only the
     * device number and the lock code differ between conditions.
     */
    fun createModel(value: DoorLockValue) = DeviceConditionModel(
            operand,
            DeviceConditionData(
                    2, device.number, value.uniqueCode
            )
    )

    @Parcelize
    data class Locked(
            override val operand: Operand,
            override val device: ZWaveSceneDevice
    ) : DoorLockCondition() {

        // This is a getter, so the model is rebuilt on each access and always reflects the current
        // operand and device.
        override val model: DeviceConditionModel
            get() = createModel(DoorLockValue.LOCK)

        override fun getPreview(context: Context): String {
            return context.getString(R.string.scene_door_lock_locked_preview)
        }

        override fun getDescription(context: Context): String {
            // The device name fills the placeholder in the localized description string.
            return context.getString(R.string.new_scene_condition_scene_door_lock_locked_description, device.name)
        }

        // copy keeps the device and swaps only the operand, and the narrowed return type lets
        // callers keep the Locked subtype without casting.
        override fun changeOperandTo(operand: Operand): Locked {
            return copy(operand = operand)
        }

        override fun toString(): String {
            return "Locked(operand=$operand, device=$device)"
        }

    }

    @Parcelize
    data class Unlocked(
            override val operand: Operand,
            override val device: ZWaveSceneDevice
    ) : DoorLockCondition() {

        /**
         * This mirrors Locked, differing only in the UNLOCK code passed to createModel.
         */
        override val model: DeviceConditionModel
            get() = createModel(DoorLockValue.UNLOCK)

        override fun getPreview(context: Context): String {
            return context.getString(R.string.scene_door_lock_unlocked_preview)
        }

        override fun getDescription(context: Context): String {
            return context.getString(R.string.new_scene_condition_scene_door_lock_unlocked_description,
                device.name)
        }

        /**
         * Like Locked, this returns a new Unlocked instance and leaves the receiver unchanged.
         */
        override fun changeOperandTo(operand: Operand): Unlocked {
            return copy(operand = operand)
        }

        override fun toString(): String {
            return "Unlocked(operand=$operand, device=$device)"
        }

    }

}
