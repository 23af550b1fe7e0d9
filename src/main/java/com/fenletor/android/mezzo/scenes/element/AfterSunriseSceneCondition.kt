/*
 * A parcelable scene condition that holds only an operand, shows a fixed after-sunrise string as
 * its preview and maps to an AfterSunriseConditionModel.
 */
package com.fenletor.android.mezzo.scenes.element

import android.content.Context
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.scenes.element.condition.Operand
import com.fenletor.android.mezzo.scenes.model.AfterSunriseConditionModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class AfterSunriseSceneCondition(override val operand: Operand): AfterSunsetSunriseSceneCondition {

    override fun getPreview(context: Context) = context.getString(R.string.new_scene_condition_after_sunrise)!!

    /**
     * Returns a fresh copy instead of mutating, since operand is a val.
     */
    override fun changeOperandTo(operand: Operand): SceneCondition = copy(operand = operand)

    override val model get() = AfterSunriseConditionModel(operand)

}
