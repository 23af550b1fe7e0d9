/*
 * Models conditions on the hub's own panic, duress and fire alarm states, with one data class for
 * each state and one for its negation. Each subclass passes its string resource to the sealed
 * base, which turns it into option, preview and description, and maps itself to the matching
 * MezzoPanicDuressFireConditionModel subtype. The device is always the MezzoDevice object, so only
 * the operand varies between instances.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import androidx.annotation.StringRes
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.devices.MezzoDevice
import com.fenletor.android.mezzo.scenes.devices.SceneDevice
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ConditionModel
import com.fenletor.android.mezzo.scenes.model.MezzoPanicDuressFireConditionModel
import kotlinx.parcelize.Parcelize

/**
 * The hub is (not) in panic, duress or fire alarm.
 */
sealed class MezzoSceneCondition(@StringRes private val preview: Int) : ClickableSceneDeviceCondition, SceneDeviceState {
    /**
     * Fixed rather than stored, so each parcel carries only the operand of the subclass's
     * constructor.
     */
    override val device: SceneDevice get() = MezzoDevice

    /**
     * Option and preview are the same text, so the state list shows the words that the state
     * button shows.
     */
    override fun getOption(context: Context): String = getPreview(context)

    /**
     * preview holds the resource id set by the subclass, for example InFireAlarm passes
     * scene_mezzo_in_fire_alarm.
     */
    override fun getPreview(context: Context): String = context.getString(preview)

    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_mezzo_description, getPreview(context))

    /**
     * Each subclass pairs a string with a model subtype, so a new state needs both. It also needs
     * its own changeOperandTo so that copy keeps the subclass.
     */
    @Parcelize
    data class InPanicAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_in_panic_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.InPanicAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class NotInPanicAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_not_in_panic_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.NotInPanicAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class InDuressAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_in_duress_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.InDuressAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class NotInDuressAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_not_in_duress_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.NotInDuressAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class InFireAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_in_fire_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.InFireAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }

    @Parcelize
    data class NotInFireAlarm(override val operand: Operand) : MezzoSceneCondition(R.string.scene_mezzo_not_in_fire_alarm) {
        override val model: ConditionModel get() = MezzoPanicDuressFireConditionModel.NotInFireAlarm(operand)
        override fun changeOperandTo(operand: Operand) = copy(operand = operand)
    }
}
