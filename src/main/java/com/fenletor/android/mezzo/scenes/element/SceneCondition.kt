package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import android.os.Parcelable
import com.fenletor.android.mezzo.scenes.element.condition.ConditionPrefix
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.ConditionModel

/**
 * One condition of a scene: how it joins the ones before it, the texts it shows and the model that
 * is sent to the hub.
 */
interface SceneCondition : Parcelable {
    val operand: Operand

    /**
     * "If" for a state, "When" for an event.
     */
    val prefix: ConditionPrefix
        get() = ConditionPrefix.IF

    val model: ConditionModel

    fun getPreview(context: Context): String

    fun getDescription(context: Context): String

    fun changeOperandTo(operand: Operand): SceneCondition
}
