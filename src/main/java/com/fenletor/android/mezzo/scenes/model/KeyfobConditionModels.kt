/*
 * Keyfob button conditions. Both keep the keyfob number and button in data, and the caller
 * resolves the keyfob by that number before building the condition.
 */
package com.fenletor.android.mezzo.scenes.model

import com.fenletor.android.mezzo.scenes.element.*
import com.fenletor.android.mezzo.scenes.element.condition.ConditionType
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.data.*
import com.fenletor.android.mezzo.scenes.devices.WirelessSceneDevice

/**
 * A keyfob's aux button is pressed.
 */
data class AuxButtonConditionModel(
    override val operand: Operand,
    override val data: KeyfobConditionData
) : TypeConditionModel, DataCondition, NumberedCondition {
    override val type = ConditionType.AUX_BUTTON
    override val number: Int get() = data.number

    /**
     * The button comes straight from data and is not checked against the keyfob.
     */
    fun getSceneCondition(keyfob: WirelessSceneDevice): SceneCondition = KeyfobButtonSceneCondition(operand, keyfob, data.button)
}

/**
 * A keyfob's independent switch. The app shows it but cannot edit it.
 */
data class IndependentSwitchConditionModel(
    override val operand: Operand,
    override val data: KeyfobConditionData
) : TypeConditionModel, DataCondition, NumberedCondition {
    override val type = ConditionType.INDEPENDENT_SWITCH
    override val number: Int get() = data.number

    /**
     * The condition is built from the keyfob's name, this type's code and the button. The stored
     * data can therefore be shown without a dedicated condition type.
     */
    fun getSceneCondition(keyfob: WirelessSceneDevice): SceneCondition =
        UnsupportedSceneCondition(operand, keyfob.name, type.code, data.button)
}
