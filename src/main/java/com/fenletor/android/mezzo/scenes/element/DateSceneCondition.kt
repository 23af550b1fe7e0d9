/*
 * Describes a condition that holds on one calendar date, turning that date into the model sent to
 * the hub and into display texts.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoSceneDate
import com.fenletor.android.mezzo.scenes.element.data.DateConditionData
import com.fenletor.android.mezzo.scenes.model.DateConditionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DateSceneCondition(override val operand: Operand, val date: MezzoSceneDate) : TimeCondition {
    override val timeType get() = R.string.new_scene_condition_date
    /**
     * Year, month and day are copied field by field from date, and the model is rebuilt on each
     * read.
     */
    override val model get() = DateConditionModel(operand, DateConditionData(date.year, date.month, date.day))

    override fun getPreview(context: Context): String = context.getString(R.string.new_scene_condition_on_date_preview, date.string)

    /**
     * Wraps the preview in the replaceable-text string that the other time conditions here also
     * use.
     */
    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_its_replaceable, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
