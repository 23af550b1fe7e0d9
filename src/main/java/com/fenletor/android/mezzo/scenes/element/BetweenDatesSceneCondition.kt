/*
 * Describes a condition that holds between two calendar dates, turning its from and to dates into
 * the model sent to the hub and into display texts. The model copies year, month and day of each
 * end into DateConditionData, the description wraps the preview, and changing the operand gives a
 * copy that keeps both dates.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.element.condition.time.MezzoSceneDate
import com.fenletor.android.mezzo.scenes.element.data.BetweenDatesConditionData
import com.fenletor.android.mezzo.scenes.element.data.DateConditionData
import com.fenletor.android.mezzo.scenes.model.BetweenDatesConditionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BetweenDatesSceneCondition(
    override val operand: Operand,
    val from: MezzoSceneDate,
    val to: MezzoSceneDate
) : TimeCondition {
    override val timeType get() = R.string.new_scene_condition_date
    /**
     * Rebuilt from the current dates on every read, so a copy made by changeOperandTo always
     * yields a matching model.
     */
    override val model
        get() = BetweenDatesConditionModel(
            operand,
            BetweenDatesConditionData(DateConditionData(from.year, from.month, from.day), DateConditionData(to.year, to.month, to.day))
        )

    override fun getPreview(context: Context): String =
        context.getString(R.string.new_scene_condition_between_dates_preview, from.string, to.string)

    /**
     * Wraps the preview in the replaceable-text string that the other time conditions here also
     * use.
     */
    override fun getDescription(context: Context): String =
        context.getString(R.string.new_scene_condition_scene_its_replaceable, getPreview(context))

    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)
}
